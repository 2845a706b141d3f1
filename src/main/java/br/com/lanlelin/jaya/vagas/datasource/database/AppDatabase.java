/*
 * Room builds the implementation of this class and of both abstract methods, which hand out the
 * DAOs for the two entity tables; a change to either entity's columns changes the schema that
 * version 1 stands for.
 */
package br.com.lanlelin.jaya.vagas.datasource.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import br.com.lanlelin.jaya.vagas.datasource.database.Role.Role;
import br.com.lanlelin.jaya.vagas.datasource.database.Role.RoleDao;
import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearch;
import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearchDao;

/**
 * The app's Room database ("vagas-db"): recent searches and job roles.
 */
@Database(entities = {RecentSearch.class, Role.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    public abstract RecentSearchDao recentSearchDataDao();

    public abstract RoleDao roleDataDao();
}
