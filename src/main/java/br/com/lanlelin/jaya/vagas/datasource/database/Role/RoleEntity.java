package br.com.lanlelin.jaya.vagas.datasource.database.Role;

import androidx.annotation.NonNull;

/**
 * The name the API mapper builds roles under. It is a Role, so lists of it go straight into the
 * role table.
 */
public class RoleEntity extends Role {

    public RoleEntity(@NonNull String name, @NonNull String normalizedName) {
        super(name, normalizedName);
    }
}
