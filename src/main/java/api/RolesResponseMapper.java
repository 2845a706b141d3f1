/*
 * Builds a mapper that holds one Role for each role name in a Roles response. Each Role pairs the
 * name with the result of TokenUtils.removeAccents applied to that same name.
 * createResponse(Object) casts to Roles and calls the typed overload, which constructs a new
 * mapper. A null Roles sets roles to null instead of the empty-list default.
 */
package api;

import br.com.lanlelin.jaya.vagas.datasource.database.Role.Role;
import br.com.lanlelin.jaya.vagas.datasource.model.Roles;
import br.com.lanlelin.jaya.vagas.presentation.utils.TokenUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class RolesResponseMapper extends ResponseMapper {
    private List<Role> roles = CollectionsKt.emptyList();

    public RolesResponseMapper() {
    }

    @Override
    public Object createResponse(Object response) {
        return createResponse((Roles) response);
    }

    public final List<Role> getRoles() {
        return this.roles;
    }

    public final void setRoles(List<Role> list) {
        this.roles = list;
    }

    public RolesResponseMapper(Roles roles) {
        this();
        ArrayList<Role> list;
        if (roles != null) {
            Iterable<String> items = roles.getItems();
            // Sized from the items when they form a Collection, otherwise from a default of 10.
            list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
            for (String role : items) {
                // Entries keep input order, and duplicate names yield duplicate Role entries.
                list.add(new Role(role, TokenUtils.removeAccents(role)));
            }
        } else {
            list = null;
        }
        this.roles = list;
    }

    public Object createResponse(Roles response) {
        return new RolesResponseMapper(response);
    }
}
