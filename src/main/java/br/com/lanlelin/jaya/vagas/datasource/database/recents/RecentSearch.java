package br.com.lanlelin.jaya.vagas.datasource.database.recents;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A search the user made on this device: the role and place searched and when (epoch millis).
 * The same role and place are kept once; saving them again replaces the row with the new date.
 */
@Entity(tableName = "recent_search", indices = {@Index(value = {"role", "local"}, unique = true)})
public class RecentSearch {

    @PrimaryKey(autoGenerate = true)
    private long id;

    @Nullable
    @ColumnInfo(name = "role")
    private final String role;

    @Nullable
    @ColumnInfo(name = "local")
    private final String local;

    @ColumnInfo(name = "update_date")
    private final long updateDate;

    public RecentSearch(@Nullable String role, @Nullable String local, long updateDate) {
        this.role = role;
        this.local = local;
        this.updateDate = updateDate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Nullable
    public String getRole() {
        return role;
    }

    @Nullable
    public String getLocal() {
        return local;
    }

    public long getUpdateDate() {
        return updateDate;
    }
}
