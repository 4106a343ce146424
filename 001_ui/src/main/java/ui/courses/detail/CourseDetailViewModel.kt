package ui.courses.detail

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import data.network.DataState
import data.network.dto.CourseDetailDto
import data.network.dto.CourseLessonDto
import data.network.dto.CourseSectionDto

import filePicker.PickedFile

import io.github.vinceglb.filekit.PlatformFile

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlin.jvm.internal.Ref

import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator

import org.jetbrains.compose.resources.getString

import repository.CourseRepository
import repository.CourseUploadManager
import repository.NetworkRepository

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_upload_pdf_failed

import ui.courses.common.canDeleteCourses
import ui.courses.common.canManageCourses
import ui.courses.common.canViewCourses
import ui.courses.common.coursesOn

import utils.BaseViewModel
import utils.SharePref
import utils.getParamExtractor

/** Detalle editable de un curso: lecciones por secciones, reorder y editor de quiz. */
class CourseDetailViewModel(
    bundle: SavedState?,
    internal val repository: CourseRepository,
    internal val networkRepository: NetworkRepository,
    internal val uploadManager: CourseUploadManager,
    internal val navigator: Navigator,
    sharePref: SharePref,
) : BaseViewModel<CourseDetailUiState>(
    CourseDetailUiState(
        courseId = bundle.getParamExtractor().getRequiredInt("id"),
        canManage = sharePref.currentUser.canManageCourses,
        canDelete = sharePref.currentUser.canDeleteCourses,
    )
) {

    /**
     * Fixed for the ViewModel's lifetime; upload events and reloads are keyed by it.
     */
    internal val courseId: Int = currentState.courseId

    /** Acciones de la pantalla sobre este ViewModel. */
    val interActor: CourseDetailInterActor = CourseDetailViewModelInterActor(this)

    // ── Contenido ─────────────────────────────────────────────────────────────

    internal var pickedVideo: PlatformFile? = null
    internal var pickedPdf: PickedFile? = null
    /** Sección destino al añadir contenido. */
    internal var addToSection: Int? = null

    init {
        // Sin la feature de cursos o sin permiso para verlos, se vuelve atrás.
        if (!sharePref.featureConfig.coursesOn() || !sharePref.currentUser.canViewCourses) {
            navigator.navigate(NavigationCommand.Back)
        }
        watchProcessing()
        // Progreso de los uploads en curso; al terminar uno de este curso se recarga el detalle.
        viewModelScope.launch { uploadManager.uploads.collect(CourseUploadsCollector(this@CourseDetailViewModel)) }
        // The manager is shared, so only this course's finished uploads reload the detail.
        viewModelScope.launch { uploadManager.finished.collect(CourseIdCollector(this@CourseDetailViewModel)) }
    }

    /** Acepta enlaces http(s) sin espacios, sin otro esquema ni puerto y con un punto en el host. */
    internal fun looksLikeLink(raw: String): Boolean {
        val s = raw.trim()
        if (s.length !in 4..500 || s.contains(' ')) return false
        val rest = s.removePrefix("https://").removePrefix("http://")
        return !rest.contains("://") &&
            !rest.substringBefore('/').contains(':') &&
            rest.substringBefore('/').contains('.')
    }

    /**
     * Empty until the detail has loaded.
     */
    internal fun allLessons(): List<CourseLessonDto> =
        currentState.detail?.sections?.flatMap { it.lessons } ?: emptyList()

    internal fun lessonById(lessonId: Int): CourseLessonDto? =
        allLessons().firstOrNull { it.lessonId == lessonId }

    internal fun openQuizEditor(lessonId: Int, title: String) {
        interActor.navigateTo(
            AppScreens.QuizEditorScreen.route,
            buildJsonObject { put("courseLessonId", JsonPrimitive(lessonId)) }.toString(),
        )
    }

    internal fun reorder(sections: List<CourseSectionDto>) {
        // The new order is applied locally before the server answers; on success the server's
        // detail replaces it, and on error the local order stays with saveError set.
        updateState { it.copy(detail = it.detail?.copy(sections = sections)) }
        applyCourseCall {
            // Each section id is paired with its lesson ids in their new order.
            repository.reorder(courseId, sections.map { s -> s.sectionId to s.lessons.map { it.lessonId } })
        }
    }

    /** Acción de curso: marca isWorking y procesa la respuesta con [CourseDetailResponseCollector]. */
    internal fun applyCourseCall(call: () -> Flow<DataState<CourseDetailDto>>) {
        // isWorking is set before launching so the UI sees it at once.
        updateState { it.copy(isWorking = true) }
        viewModelScope.launch { applyCourseCall(this@CourseDetailViewModel, call) }
    }

    /** Sube el PDF informando el progreso en el estado; devuelve el id del fichero subido. */
    internal suspend fun uploadPdf(pdf: PickedFile): String? {
        val fileId = Ref.ObjectRef<String?>()
        val failed = getString(Res.string.courses_upload_pdf_failed)
        networkRepository.uploadFile(pdf.bytes, pdf.fileName, "application/pdf") { progress ->
            updateState { it.copy(pdfProgress = progress) }
        }.collect(UploadPdfCollector(fileId, failed))
        // Null if the flow ends without Success, or if Success has no data.
        return fileId.element
    }

    internal fun load() {
        // The loader and error are reset only when retrying after a failure; a plain reload keeps
        // the current content on screen.
        if (currentState.loadError != null) updateState { it.copy(isLoading = true, loadError = null) }
        viewModelScope.launch { repository.course(courseId).collect(LoadCourseCollector(this@CourseDetailViewModel)) }
    }

    /** Polling cada 8s mientras alguna lección siga subiendo/procesando. */
    private fun watchProcessing() {
        viewModelScope.launch {
            // El delay va al inicio: la primera consulta sale a los 8s, no al abrir.
            while (isActive) {
                delay(8_000)
                val pending = currentState.detail?.sections
                    ?.flatMap { it.lessons }
                    ?.filter { it.videoId != null && it.videoStatus in setOf("uploading", "queued", "processing") }
                    ?.associate { it.videoId!! to it.videoStatus }
                    ?: emptyMap()
                if (pending.isEmpty()) continue
                // Waits only for the first Success or Error; when that state carries no data, this
                // cycle is skipped and polling goes on.
                val statuses = repository.videoStatus(pending.keys.toList())
                    .first(WatchProcessingPredicate()::invoke)
                    .data ?: continue
                // Any returned status that differs from the known one triggers a reload, including
                // statuses for ids not in pending, which compare against null.
                if (statuses.any { pending[it.videoId] != it.status }) load() // reload solo si cambió
            }
        }
    }

    companion object {
        const val DEFAULT_PASS_PCT = 60
    }
}
