package database

import androidx.room.RoomDatabaseConstructor

// Room's compiler writes this object as the actual of an expect in a multiplatform build; this
// build has the JVM alone, so it stands here once and creates LocalDatabase_Impl.
internal object LocalDatabaseConstructor : RoomDatabaseConstructor<LocalDatabase> {
    /**
     * Called by Room's builder; app code opens the database through getRoomDatabase.
     */
    override fun initialize(): LocalDatabase = LocalDatabase_Impl()
}
