/*
 * Drives the course editor, course detail and course storage view models, taken from
 * StandInSchool's container, through a full authoring session and through validation refusals.
 * Each test signs in a fresh institute and turns coursesEnabled on in its FeatureConfig. It then
 * acts only through each view model's interActor and waits on uiState with first inside
 * withTimeout, because the actions finish asynchronously in viewModelScope. Ids move between
 * screens the way the app passes them: the course id is read from the navigation command's JSON
 * and handed to the next view model as its JSON argument. Each test cancels its view models'
 * scopes at its end, and tearDown closes StandInSchool after every test.
 */
package ui.courses

import androidx.lifecycle.viewModelScope
import data.domain.model.Batch
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.localDb.enumPackage.ActiveCloseStatus
import filePicker.FilePickerResult
import filePicker.PickedFile
import io.github.vinceglb.filekit.PlatformFile
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import navigation.NavigationCommand
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.CourseInput
import repository.CourseRepository
import ui.courses.detail.CourseDetailViewModel
import ui.courses.detail.LessonForm
import ui.courses.editor.CourseEditorViewModel
import ui.courses.storage.CourseStorageViewModel
import ui.student.StandInSchool
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** A course written from the editor and its detail screen, as the app's Koin builds them, against the stand-in. */
class CourseAuthoringTest {
    private val standIn = StandInSchool()

    @AfterEach
    fun tearDown() = standIn.close()

    /** A video file of [size] bytes whose movie header says it runs [seconds] seconds. */
    private fun video(size: Int, seconds: Int): File = File(createTempDirectory("course").toFile(), "Intro.mp4").apply {
        val header = byteArrayOf(0, 0, 0, 108) + "mvhd".toByteArray() + ByteArray(12) +
            byteArrayOf(0, 0, 3, 0xE8.toByte()) + java.nio.ByteBuffer.allocate(4).putInt(seconds * 1000).array()
        writeBytes(header + ByteArray(size - header.size) { (it % 251).toByte() })
    }

    @Test
    fun aCourseIsWrittenWithSectionsLinkPdfAndAVideoSentInPartsThenEdited() = runBlocking {
        standIn.signIn("courses@example.com")
        standIn.saved(standIn.network.upsert(FeatureConfig.forType(InstituteType.COACHING).copy(coursesEnabled = true)))
        val batchId = standIn.saved(standIn.network.upsert(Batch(null, 0, "Class 10", ActiveCloseStatus.Active, lastModified = 0))).id

        val editor = standIn.get<CourseEditorViewModel>()
        // Waits until the batches have loaded, so that the batch id toggled next is among them.
        withTimeout(10_000) { editor.uiState.first { it.batches.isNotEmpty() } }
        editor.interActor.updateTitle("Algebra basics")
        editor.interActor.toggleBatch(batchId)
        editor.interActor.save()
        // Saving a new course navigates with ToAndClear, and its JSON carries the new course id;
        // this is the only place the test learns which course was created.
        val opened = withTimeout(10_000) { standIn.school.navigator.navigation.first() }.command as NavigationCommand.ToAndClear
        val courseId = Json.parseToJsonElement(opened.json!!).jsonObject.getValue("id").jsonPrimitive.int

        // The detail view model takes its argument in the same JSON form, {"id":n}.
        val detail = standIn.get<CourseDetailViewModel>("""{"id":$courseId}""")
        val actor = detail.interActor
        actor.refresh()
        withTimeout(10_000) { detail.uiState.first { it.detail != null } }
        actor.openAddSection()
        actor.updateSectionTitle("Chapter 1")
        actor.saveSection()
        // The new section's id is read from the refreshed detail once it has exactly one section,
        // and every lesson below is added to that section.
        val sectionId = withTimeout(10_000) { detail.uiState.first { it.detail?.sections?.size == 1 } }.detail!!.sections.single().sectionId

        actor.openAddLesson(sectionId)
        actor.chooseLessonType("link")
        actor.updateLessonForm { it.copy(title = "Worked examples", linkUrl = "https://maths.example.org/algebra") }
        actor.saveLesson()
        // A closed lesson form together with one lesson shows that the save went through rather
        // than stopping on a validation error.
        withTimeout(10_000) { detail.uiState.first { it.lessonForm == null && it.detail!!.sections.single().lessons.size == 1 } }

        val pdf = "%PDF-1.4 notes".toByteArray()
        actor.openAddLesson(sectionId)
        actor.chooseLessonType("pdf")
        // The PDF is handed over as bytes already read, with its name, MIME type and size; its 14
        // bytes count towards storage at the end.
        actor.onPdfPicked(FilePickerResult.Success(PickedFile("Notes.pdf", "application/pdf", pdf, pdf.size.toLong())))
        actor.saveLesson()
        withTimeout(10_000) { detail.uiState.first { !it.isWorking && it.detail!!.sections.single().lessons.size == 2 } }

        // Six MiB go up in two parts, to the addresses the stand-in hands out, and come back joined.
        val file = video(6 * 1024 * 1024, seconds = 95)
        actor.openAddLesson(sectionId)
        actor.chooseLessonType("video")
        actor.onVideoPicked(PlatformFile(file))
        // Saving is held back until uiState reports a video form after the pick.
        withTimeout(10_000) { detail.uiState.first { it.lessonForm?.type == "video" } }
        actor.saveLesson()
        // The longer timeout leaves room for the 6 MiB upload, which goes in parts.
        val lessons = withTimeout(30_000) { detail.uiState.first { it.detail!!.sections.single().lessons.size == 3 } }.detail!!.sections.single().lessons
        assertEquals(listOf("link", "pdf", "video"), lessons.map { it.type })
        // The video lesson takes its title from the file name without the extension, so Intro.mp4
        // becomes Intro.
        assertEquals(listOf("maths.example.org/algebra", "Notes.pdf", "Intro"), listOf(lessons[0].linkUrl!!.substringAfter("//"), lessons[1].fileName, lessons[2].title))
        // The 95 seconds are read back from the header that video() wrote.
        assertEquals("ready" to 95, lessons[2].videoStatus to lessons[2].durationSec)
        val repository = standIn.app.get<CourseRepository>()
        val play = standIn.saved(repository.previewPlay(lessons[2].lessonId, "key", "desktop"))
        // The bytes fetched from the master URL equal the whole file, which shows the parts were
        // joined in order.
        assertContentEquals(file.readBytes(), repository.fileBytes(play.masterUrl!!))

        val edit = standIn.get<CourseEditorViewModel>("""{"id":$courseId}""")
        withTimeout(10_000) { edit.uiState.first { !it.isLoading && it.title == "Algebra basics" } }
        edit.interActor.updateTitle("Algebra from the start")
        edit.interActor.save()
        // Editing an existing course ends with Back rather than ToAndClear.
        assertEquals(NavigationCommand.Back, withTimeout(10_000) { standIn.school.navigator.navigation.first() }.command)
        actor.refresh()
        withTimeout(10_000) { detail.uiState.first { it.detail?.course?.title == "Algebra from the start" } }

        val storage = standIn.get<CourseStorageViewModel>()
        storage.interActor.refresh()
        // Used bytes are the video plus the PDF, 6291456 + 14 = 6291470; the link lesson adds
        // nothing.
        assertEquals(file.length() + pdf.size, withTimeout(10_000) { storage.uiState.first { it.storage != null } }.storage!!.usedBytes)
        listOf(editor, detail, edit, storage).forEach { it.viewModelScope.coroutineContext.job.cancelAndJoin() }
    }

    @Test
    fun aCourseOrLessonWithMissingOrWrongFieldsIsRefusedBeforeAnythingIsSent() = runBlocking {
        standIn.signIn("refused@example.com")
        standIn.saved(standIn.network.upsert(FeatureConfig.forType(InstituteType.COACHING).copy(coursesEnabled = true)))
        val repository = standIn.app.get<CourseRepository>()
        val editor = standIn.get<CourseEditorViewModel>()
        editor.interActor.updateTitle("   ")
        editor.interActor.updateValidity("4000")
        editor.interActor.save()
        // A blank title, no toggled batch and a validity of 4000 must each raise their own error
        // from a single save.
        val refused = withTimeout(10_000) { editor.uiState.first { it.titleError.isNotEmpty() && it.batchError.isNotEmpty() && it.validityError.isNotEmpty() } }
        assertEquals(false, refused.isSaving)
        // An empty course list shows that validation stopped the save before the repository was
        // reached.
        assertEquals(emptyList(), standIn.saved(repository.courses()))

        // The course and section are created directly through the repository, skipping the editor,
        // so only the lesson form's checks are tested below.
        val courseId = standIn.saved(repository.saveCourse(CourseInput(null, "Algebra", null, null, null, null, "free", null, false, emptyList()))).course.courseId
        val sectionId = standIn.saved(repository.saveSection(courseId, null, "Chapter 1")).sections.single().sectionId
        val detail = standIn.get<CourseDetailViewModel>("""{"id":$courseId}""")
        detail.interActor.refresh()
        withTimeout(10_000) { detail.uiState.first { it.detail != null } }
        // Each pair is a lesson type and a fill that breaks that type's rule: a link that is not a
        // URL, or text content made of a single space.
        for ((type, fill) in listOf("link" to { f: LessonForm -> f.copy(title = "Site", linkUrl = "not a link") },
            "text" to { f: LessonForm -> f.copy(title = "Notes", textContent = " ") })) {
            detail.interActor.openAddLesson(sectionId)
            detail.interActor.chooseLessonType(type)
            detail.interActor.updateLessonForm(fill)
            detail.interActor.saveLesson()
            // Waits for whichever error field fills first; the next line then checks that it
            // matches the type.
            val form = withTimeout(10_000) { detail.uiState.first { it.lessonForm!!.linkError.isNotEmpty() || it.lessonForm!!.textError.isNotEmpty() } }.lessonForm!!
            assertTrue(if (type == "link") form.linkError.isNotEmpty() else form.textError.isNotEmpty())
            // The form is dismissed so that the next loop round starts from a new form opened by
            // openAddLesson.
            detail.interActor.dismissLessonForm()
        }
        // Neither refused lesson reached the server, because the section still has no lessons.
        assertEquals(emptyList(), standIn.saved(repository.course(courseId)).sections.single().lessons)
        listOf(editor, detail).forEach { it.viewModelScope.coroutineContext.job.cancelAndJoin() }
    }
}
