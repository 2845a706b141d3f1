/*
 * Turns a Locale response into a new mapper whose Locale holds fresh State and City objects copied
 * field by field from the input. The Object overload casts to Locale and calls the typed overload,
 * which runs the copying constructor. A null Locale still yields a Locale, built from two empty
 * lists.
 */
package api;

import br.com.lanlelin.jaya.vagas.datasource.model.City;
import br.com.lanlelin.jaya.vagas.datasource.model.Locale;
import br.com.lanlelin.jaya.vagas.datasource.model.State;

import java.util.ArrayList;
import java.util.Iterator;

public final class LocaleResponseMapper extends ResponseMapper {
    /**
     * Stays null after the no-argument constructor until setLocals is called or the copying
     * constructor assigns it.
     */
    private Locale locals;

    public LocaleResponseMapper() {
    }

    @Override
    public Object createResponse(Object response) {
        // Any non-Locale argument fails here with ClassCastException.
        return createResponse((Locale) response);
    }

    public final Locale getLocals() {
        return this.locals;
    }

    public final void setLocals(Locale locale) {
        this.locals = locale;
    }

    public LocaleResponseMapper(Locale locale) {
        this();
        ArrayList<City> cityList = new ArrayList<>();
        ArrayList<State> stateList = new ArrayList<>();
        if (locale != null) {
            // Copies each state and city into fresh lists.
            Iterable<State> states = locale.getStates();
            Iterator<State> stateIterator = states.iterator();
            while (stateIterator.hasNext()) {
                State state = stateIterator.next();
                stateList.add(new State(state.getName(), state.getUf()));
            }
            Iterable<City> cities = locale.getCities();
            Iterator<City> cityIterator = cities.iterator();
            while (cityIterator.hasNext()) {
                City city = cityIterator.next();
                cityList.add(new City(city.getName(), city.getDescription()));
            }
        }
        // Runs whether or not locale was null, so getLocals never returns null after this
        // constructor.
        this.locals = new Locale(stateList, cityList);
    }

    public Object createResponse(Locale response) {
        return new LocaleResponseMapper(response);
    }
}
