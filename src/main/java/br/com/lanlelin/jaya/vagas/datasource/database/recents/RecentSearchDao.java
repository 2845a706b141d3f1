package br.com.lanlelin.jaya.vagas.datasource.database.recents;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Recent searches, newest first. All calls are synchronous: run them off the main thread.
 */
@Dao
public interface RecentSearchDao {

    @Query("SELECT * FROM recent_search ORDER BY update_date DESC, id DESC")
    List<RecentSearch> getAllOrderByMostRecents();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RecentSearch item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertInOrder(List<RecentSearch> list);

    /**
     * The API's list, newest first and all with one date: inserted oldest first, so that the
     * id DESC tie-break keeps the API's order.
     */
    default void insertAll(List<RecentSearch> list) {
        List<RecentSearch> oldestFirst = new ArrayList<>(list);
        Collections.reverse(oldestFirst);
        insertInOrder(oldestFirst);
    }

    @Query("SELECT COUNT(*) FROM recent_search")
    int countRecentSearch();

    /**
     * The oldest search, the one to drop when the list grows past its cap; null when the table
     * is empty.
     */
    @Query("SELECT * FROM recent_search ORDER BY update_date ASC, id ASC LIMIT 1")
    RecentSearch getLastItem();

    @Delete
    void deleteItem(RecentSearch item);

    @Query("DELETE FROM recent_search")
    void deleteAll();
}
