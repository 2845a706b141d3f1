package app.di

import androidx.room.RoomDatabase

/**
 * Room 2.7's fallbackToDestructiveMigration(dropAllTables) for the Room 2.6.1 this app is built
 * with. 2.6.1 always drops only the tables Room manages (dropAllTables = false), which is the only
 * behaviour it offers, so true is refused.
 */
fun <T : RoomDatabase> RoomDatabase.Builder<T>.fallbackToDestructiveMigration(
    dropAllTables: Boolean
): RoomDatabase.Builder<T> {
    require(!dropAllTables) { "Room 2.6 can only drop the tables it manages" }
    return fallbackToDestructiveMigration()
}
