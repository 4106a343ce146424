package database

import androidx.room.RoomDatabaseConstructor

// The Room compiler generates the actual constructor logic in LocalDatabase_Impl
@Suppress("KotlinNoActualForExpect")
internal expect object LocalDatabaseConstructor : RoomDatabaseConstructor<LocalDatabase> {
    /**
     * Called by Room's builder; app code opens the database through getRoomDatabase.
     */
    override fun initialize(): LocalDatabase
}
