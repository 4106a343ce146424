/*
 * Builds the Room database on the bundled SQLite driver at a fixed file under the user's home,
 * first copying an older temp-directory file when only that one exists. Each call returns a new
 * instance.
 */
package database

import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import java.io.File
import kotlinx.coroutines.Dispatchers

fun getRoomDatabase(): LocalDatabase {
    // Database file in the user's home directory; a copy left in the system temp directory is carried over once
    val dbFile = File(System.getProperty("user.home"), "my_room.db")
    val oldFile = File(System.getProperty("java.io.tmpdir"), "my_room.db")
    // Runs only while the home file is missing, so later starts skip it once the copy lands; the
    // temp copy stays in place.
    if (!dbFile.exists() && oldFile.exists()) {
        // The -wal and -shm sidecars travel with the main file so pages still in the write-ahead
        // log aren't lost.
        listOf("", "-wal", "-shm").forEach { suffix ->
            val old = File(oldFile.path + suffix)
            if (old.exists()) old.copyTo(File(dbFile.path + suffix), overwrite = true)
        }
    }

    // A file whose stored version has no chain of listed migrations up to 54, such as version 10,
    // is rebuilt with all tables dropped instead of failing to open.
    return Room.databaseBuilder<LocalDatabase>(
        name = dbFile.absolutePath,
    )
        .setDriver(BundledSQLiteDriver())
        .addMigrations(
            MIGRATION_13_14,
            MIGRATION_14_15,
            MIGRATION_15_16,
            MIGRATION_16_17,
            MIGRATION_17_18,
            MIGRATION_18_19,
            MIGRATION_19_20,
            MIGRATION_20_28,
            MIGRATION_28_29,
            MIGRATION_29_30,
            MIGRATION_30_31,
            MIGRATION_31_32,
            MIGRATION_42_43,
            MIGRATION_43_44,
            MIGRATION_44_45,
            MIGRATION_45_46,
            MIGRATION_46_47,
            MIGRATION_47_48,
            MIGRATION_48_49,
            MIGRATION_49_50,
            MIGRATION_50_51,
            MIGRATION_51_52,
            MIGRATION_52_53,
            MIGRATION_53_54,
        )
        .fallbackToDestructiveMigration(true)
        .setQueryCoroutineContext(Dispatchers.IO)
        .build()
}
