/*
 * Exercises the desktop Room database from getRoomDatabase on a scratch home folder. The tests
 * check that the file is created and reopens with its rows, that rows survive an emptied temp
 * folder, and that sync upserts replace rows and move the last-modified watermarks. They also
 * check that deletes and the album cascade remove rows, and which polls a student sees. Each test
 * starts from the database opened as a field, and close shuts it and puts user.home back.
 */
package database

import data.localDb.entity.BatchEntity
import data.localDb.entity.BatchStudentRelationEntity
import data.localDb.entity.GalleryAlbumEntity
import data.localDb.entity.GalleryImageEntity
import data.localDb.entity.PollEntity
import data.localDb.entity.StudentEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import java.io.File
import java.nio.file.Files
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDate

class LocalDatabaseTest {
    // getRoomDatabase keeps its file in the home folder: point that, and the temp folder it
    // carries an older file over from, at scratch folders.
    private val home = System.getProperty("user.home")
    /**
     * The properties are set while the fields initialise in declaration order, so they are in
     * place before getRoomDatabase runs for db below.
     */
    private val folder = Files.createTempDirectory("db").toFile()
        .also { System.setProperty("user.home", it.absolutePath) }
    private val temp = File(folder, "tmp").also { it.mkdirs() }
        .also { System.setProperty("java.io.tmpdir", it.absolutePath) }
    private val db = getRoomDatabase()

    @AfterTest
    fun close() {
        db.close()
        System.setProperty("user.home", home)
    }

    private fun student(id: Int, name: String, lastModified: Long) = StudentEntity(
        studentId = id, pic = null, name = name, father = "F", mother = null, dob = null,
        gender = Gender.Female, mobileW = "", mobileT = "9000000000", address = null,
        aadharNumber = null, caste = null, schoolName = null, rollNumber = null, standard = null,
        status = ActiveCloseStatus.Active, password = "pw", lastSeen = null,
        lastModified = lastModified, customFields = null,
    )

    /** What a sync writes for one student in one batch. */
    private suspend fun syncOneStudent(name: String, lastModified: Long) {
        val dao = db.databaseDao()
        // Batch 7, student 1 and relation 3 link the student to the batch; the batch keeps
        // lastModified 100 while the student takes the argument, so their two watermarks can be
        // told apart.
        dao.upsertBatch(listOf(BatchEntity(7, 0, "Morning", ActiveCloseStatus.Active, lastModified = 100)))
        dao.upsertStudent(listOf(student(1, name, lastModified)))
        dao.upsertBatchStudentRelation(
            listOf(BatchStudentRelationEntity(3, 7, 1, LocalDate(2026, 1, 5), null, null, 100, false))
        )
    }

    @Test
    fun opensANewDatabaseFileAndOpensItAgainWithItsRows() = runBlocking {
        // The first write creates the tables and records the schema's identity in the file.
        syncOneStudent("Asha", lastModified = 200)
        assertTrue(File(folder, "my_room.db").isFile)
        db.close()

        val again = getRoomDatabase()
        try {
            // A student watermark of 200, the value from the sync, shows the rows came back from
            // the file rather than from a fresh empty database.
            assertEquals(200, again.databaseDao().getLastModifiedDto().student)
        } finally {
            again.close()
        }
    }

    @Test
    fun theRowsOutliveAnEmptiedTempFolder() = runBlocking<Unit> {
        syncOneStudent("Asha", lastModified = 200)
        db.close()
        // The system empties its temp folder on a reboot or a routine clean-up.
        temp.listFiles()?.forEach { it.deleteRecursively() }

        val again = getRoomDatabase()
        try {
            assertEquals(200, again.databaseDao().getLastModifiedDto().student)
        } finally {
            again.close()
        }
    }

    @Test
    fun aSyncUpsertReplacesTheRowAndTheStudentListShowsIt() = runBlocking {
        syncOneStudent("Asha", lastModified = 200)
        // The same ids arrive with a later lastModified, so the row is replaced rather than
        // duplicated: one row shows the new name and the student watermark moves from 200 to 250.
        syncOneStudent("Asha Rao", lastModified = 250)

        val rows = db.dataDao().collectStudentWithBatchRelationObjects().first()
        assertEquals(listOf("Asha Rao" to "Morning"), rows.map { it.name to it.batchName })
        val watermarks = db.databaseDao().getLastModifiedDto()
        assertEquals(250, watermarks.student)
        assertEquals(100, watermarks.batch)
        // A table with no row yet sends no watermark.
        assertEquals(null, watermarks.poll)
    }

    @Test
    fun deletesRemoveTheRowAndAnAlbumTakesItsImages() = runBlocking {
        val dao = db.databaseDao()
        syncOneStudent("Asha", lastModified = 200)
        val day = LocalDate(2026, 2, 1)
        dao.insertAlbums(listOf(GalleryAlbumEntity(4, 1, "Sports day", null, day, null, 1)))
        // Image 8 belongs to album 4 and image 9 to album 5, so the cascade on album 4 takes only
        // image 8.
        dao.insertImages(listOf(GalleryImageEntity(8, 1, 4, "f8", null, day, 1), GalleryImageEntity(9, 1, 5, "f9", null, day, 1)))

        dao.deleteStudent(1)
        dao.deleteAlbumWithCascade(4)

        assertEquals(emptyList(), db.dataDao().collectStudentWithBatchRelationObjects().first())
        assertEquals(emptyList(), dao.collectAllAlbums().first())
        assertEquals(listOf(9), dao.collectAllImages().first().map { it.imageId })
    }

    @Test
    fun aStudentSeesPollsForAllAndForTheirOwnBatches() = runBlocking {
        val dao = db.databaseDao()
        syncOneStudent("Asha", lastModified = 200)
        fun poll(id: Int, type: String, batches: String?) = PollEntity(id, 1, "Q$id", type, batches, true, null, id.toLong(), 1)
        // Poll 1 is for everyone, poll 2 lists batch 7 in "3,7", poll 3 names 17, which holds 7
        // only as a substring, and poll 4 has an empty batch list; only polls 2 and 1 reach the
        // student in batch 7, listed in that order.
        dao.upsertPoll(listOf(poll(1, "all", null), poll(2, "batch", "3,7"), poll(3, "batch", "17"), poll(4, "batch", "")))

        assertEquals(listOf(2, 1), dao.collectPollsForStudent(1).first().map { it.pollId })
    }
}
