package br.com.lanlelin.jaya.vagas.datasource.database.Role;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import br.com.lanlelin.jaya.vagas.presentation.utils.TokenUtils;

/**
 * The role table. All calls are synchronous: run them off the main thread.
 */
@Dao
public interface RoleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Role> roles);

    @Query("DELETE FROM role")
    void deleteAll();

    /**
     * Roles whose name contains input, ignoring accents and (ASCII) case: "gerencia" finds
     * "Gerência de Vendas".
     */
    default List<Role> search(String input) {
        return searchByNormalizedName(TokenUtils.removeAccents(input));
    }

    @Query("SELECT * FROM role WHERE normalized_name LIKE '%' || :normalizedInput || '%' ORDER BY name")
    List<Role> searchByNormalizedName(String normalizedInput);

    @Query("SELECT COUNT(*) FROM role")
    int getCount();

    @Query("SELECT * FROM role ORDER BY name")
    List<Role> getAll();
}
