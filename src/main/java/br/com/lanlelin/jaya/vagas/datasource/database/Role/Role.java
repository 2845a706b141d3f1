package br.com.lanlelin.jaya.vagas.datasource.database.Role;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A job-role name the search suggests, with its accent-free form (TokenUtils.removeAccents) that
 * the search matches against.
 */
@Entity(tableName = "role")
public class Role {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "name")
    private final String name;

    @NonNull
    @ColumnInfo(name = "normalized_name")
    private final String normalizedName;

    public Role(@NonNull String name, @NonNull String normalizedName) {
        this.name = name;
        this.normalizedName = normalizedName;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getNormalizedName() {
        return normalizedName;
    }

    /** Two roles are the same when they have the same name. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Role && name.equals(((Role) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
