/*
 * Converts a list of raw recent searches into RecentSearch entries held by a new mapper. Each
 * entry takes role and local from its raw item plus a fixed long value. A null input list sets the
 * field to null, replacing the empty-list default.
 */
package api;

import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearch;
import br.com.lanlelin.jaya.vagas.datasource.model.RecentSearchRaw;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class RecentSearchesMapper extends ResponseMapper {
    /**
     * The list constructor always overwrites this default, with null when given a null list.
     */
    private List<RecentSearch> recentsSearchs = CollectionsKt.emptyList();

    public RecentSearchesMapper() {
    }

    @Override
    public Object createResponse(Object response) {
        // Unchecked cast: element types are not checked until the constructor reads each item.
        return createResponse((List) response);
    }

    public final List<RecentSearch> getRecentsSearchs() {
        return this.recentsSearchs;
    }

    public final void setRecentsSearchs(List<RecentSearch> list) {
        this.recentsSearchs = list;
    }

    public RecentSearchesMapper(List<RecentSearchRaw> list) {
        this();
        ArrayList<RecentSearch> searches;
        if (list != null) {
            // The input is a List, so the capacity is its size; the default of 10 would apply only
            // to an Iterable that is not a Collection.
            searches = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator<RecentSearchRaw> iterator = list.iterator();
            while (iterator.hasNext()) {
                RecentSearchRaw recentSearchRaw = iterator.next();
                // The third argument is the same constant for every entry, whatever the input.
                searches.add(new RecentSearch(recentSearchRaw.getRole(), recentSearchRaw.getLocal(), 213123123L));
            }
        } else {
            searches = null;
        }
        this.recentsSearchs = searches;
    }

    public Object createResponse(List<RecentSearchRaw> response) {
        return new RecentSearchesMapper(response);
    }
}
