/*
 * Covers study material from picking a file to a full resync. pickingAlgebraNotes signs a new
 * owner in, opens the add sheet and hands the view model a picked PDF. The tests then save, edit
 * or sync and wait for the sheet to close with the material listed. When a test is done with a
 * view model, it cancels and joins that view model's scope job.
 */
package ui.studyMaterial

import androidx.lifecycle.viewModelScope
import data.network.Status
import filePicker.FilePickerResult
import filePicker.PickedFile
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.batch.repository.BatchRepositoryImpl
import ui.student.StandInSchool
import kotlin.test.assertEquals

/** Study material: a picked file is uploaded and listed under a title taken from its name, and comes back after a full sync. */
class StudyMaterialTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    /**
     * Each call builds a new view model over the same database and network, so a second one reads
     * only what is already stored.
     */
    private fun materials() = standIn.running(StudyMaterialViewModel(
        school.db, standIn.network, BatchRepositoryImpl(school.db, school.sharePref, standIn.network), school.navigator, school.sharePref,
    ))

    /** Signed in as a new institute's owner, with "Algebra notes.pdf" picked in a new material's sheet. */
    private suspend fun pickingAlgebraNotes(email: String): StudyMaterialViewModel {
        standIn.signIn(email)
        val materials = materials()
        materials.interActor.startAdd()
        val bytes = "%PDF-1.4 algebra".encodeToByteArray()
        // The bytes only need to look like a PDF; the size passed is their length.
        materials.interActor.onFilePicked(FilePickerResult.Success(PickedFile("Algebra notes.pdf", "application/pdf", bytes, bytes.size.toLong())))
        return materials
    }

    @Test
    fun anUploadedFileIsListedAndComesBackAfterASync() = runBlocking {
        val first = pickingAlgebraNotes("material@example.com")
        first.interActor.updateSubject("Maths")
        first.interActor.save()
        // The title is the file name without its extension: "Algebra notes.pdf" gives "Algebra
        // notes".
        val listed = withTimeout(10_000) { first.uiState.first { s -> !s.showSheet && s.materials.isNotEmpty() } }.materials.single()
        assertEquals(listOf("Algebra notes", "Maths", "Algebra notes.pdf"), listOf(listed.title, listed.subject, listed.fileName))
        // The first view model is stopped before the sync, so it cannot react to the sync's
        // writes.
        first.viewModelScope.coroutineContext.job.cancelAndJoin()

        // syncData(true) is collected to its last emission, which must be SUCCESS.
        assertEquals(Status.SUCCESS, standIn.network.syncData(true).last().status)
        val second = materials()
        val again = withTimeout(10_000) { second.uiState.first { it.materials.isNotEmpty() } }.materials.single()
        // After the sync the material keeps the same fileId and is marked for all batches.
        assertEquals(listed.fileId to true, again.fileId to again.forAllBatches)
        second.viewModelScope.coroutineContext.job.cancelAndJoin()
    }
    @Test
    fun anEditWithoutANewFileKeepsTheFileType() = runBlocking {
        val materials = pickingAlgebraNotes("material-edit@example.com")
        materials.interActor.save()
        val listed = withTimeout(10_000) { materials.uiState.first { s -> !s.showSheet && s.materials.isNotEmpty() } }.materials.single()

        // Editing picks no new file, so the save must keep the mime type and file name from the
        // first upload.
        materials.interActor.editMaterial(listed)
        materials.interActor.updateTitle("Algebra notes, part 1")
        materials.interActor.save()
        val edited = withTimeout(10_000) {
            materials.uiState.first { s -> !s.showSheet && s.materials.singleOrNull()?.title == "Algebra notes, part 1" }
        }.materials.single()
        assertEquals("application/pdf" to "Algebra notes.pdf", edited.mimeType to edited.fileName)
        materials.viewModelScope.coroutineContext.job.cancelAndJoin()
    }
}
