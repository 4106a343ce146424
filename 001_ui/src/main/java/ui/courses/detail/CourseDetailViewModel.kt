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
    private val repository: CourseRepository,
    private val networkRepository: NetworkRepository,
    private val uploadManager: CourseUploadManager,
    private val navigator: Navigator,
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
    private val courseId: Int = currentState.courseId

    /** Acciones de la pantalla sobre este ViewModel. */
    val interActor: CourseDetailInterActor = object : CourseDetailInterActor {
        override fun retry() = load()
        override fun goBack() = navigator.navigate(NavigationCommand.Back)
        override fun reorderSections(sections: List<CourseSectionDto>) = reorder(sections)
        override fun openQuiz(lessonId: Int, title: String) = openQuizEditor(lessonId, title)
        override fun selectVideo(file: PlatformFile?) { pickedVideo = file }
        override fun selectPdf(file: PickedFile?) { pickedPdf = file }
        override fun selectSection(sectionId: Int?) { addToSection = sectionId }
    }

    // ── Contenido ─────────────────────────────────────────────────────────────

    private var pickedVideo: PlatformFile? = null
    private var pickedPdf: PickedFile? = null
    /** Sección destino al añadir contenido. */
    private var addToSection: Int? = null

    init {
        // Sin la feature de cursos o sin permiso para verlos, se vuelve atrás.
        if (!sharePref.featureConfig.coursesOn() || !sharePref.currentUser.canViewCourses) {
            navigator.navigate(NavigationCommand.Back)
        }
        watchProcessing()
        // Progreso de los uploads en curso; al terminar uno de este curso se recarga el detalle.
        viewModelScope.launch { uploadManager.uploads.collect { up ->
            updateState { it.copy(videoUploadProgress = up[courseId]) }
        } }
        viewModelScope.launch {
            // The manager is shared, so events from other courses are ignored.
            uploadManager.finished.collect { fin ->
                if (fin.courseId != courseId) return@collect
                fin.error?.let { error -> setEffect { ShowMessage(error) } }
                // The detail is reloaded and contentBusy is cleared even when the upload ended
                // with an error.
                load(); updateState { it.copy(contentBusy = false) }
            }
        }
    }

    /** Acepta enlaces http(s) sin espacios, sin otro esquema ni puerto y con un punto en el host. */
    private fun looksLikeLink(raw: String): Boolean {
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
    private fun allLessons(): List<CourseLessonDto> =
        currentState.detail?.sections?.flatMap { it.lessons } ?: emptyList()

    private fun lessonById(lessonId: Int): CourseLessonDto? =
        allLessons().firstOrNull { it.lessonId == lessonId }

    private fun openQuizEditor(lessonId: Int, title: String) {
        interActor.navigateTo(
            AppScreens.QuizEditorScreen.route,
            buildJsonObject { put("courseLessonId", JsonPrimitive(lessonId)) }.toString(),
        )
    }

    private fun reorder(sections: List<CourseSectionDto>) {
        // The new order is applied locally before the server answers; on success the server's
        // detail replaces it, and on error the local order stays with saveError set.
        updateState { it.copy(detail = it.detail?.copy(sections = sections)) }
        applyCourseCall {
            // Each section id is paired with its lesson ids in their new order.
            repository.reorder(courseId, sections.map { s -> s.sectionId to s.lessons.map { it.lessonId } })
        }
    }

    /** Acción de curso: marca isSaving y procesa la respuesta con [handleState]. */
    private fun applyCourseCall(call: () -> Flow<DataState<CourseDetailDto>>) {
        // isSaving is set before launching so the UI sees it at once.
        updateState { it.copy(isSaving = true) }
        viewModelScope.launch {
            call().collect { state ->
                handleState(
                    dataState = state,
                    onSuccess = { d -> updateState { it.copy(isSaving = false, detail = d) } },
                    onError = { msg -> updateState { it.copy(isSaving = false, saveError = msg) } },
                )
            }
        }
    }

    /** Sube el PDF informando el progreso en el estado; devuelve el id del fichero subido. */
    private suspend fun uploadPdf(pdf: PickedFile): String? {
        var fileId: String? = null
        val failed = getString(Res.string.courses_upload_pdf_failed)
        networkRepository.uploadFile(pdf.bytes, pdf.fileName, "application/pdf") { progress ->
            updateState { it.copy(pdfUploadProgress = progress) }
        }.collect { state ->
            when (state) {
                is DataState.Success -> fileId = state.data?.url
                is DataState.Error -> throw IllegalStateException(failed)
                else -> Unit
            }
        }
        // Null if the flow ends without Success, or if Success has no data.
        return fileId
    }

    private fun load() {
        // The loader and error are reset only when retrying after a failure; a plain reload keeps
        // the current content on screen.
        if (currentState.loadError != null) updateState { it.copy(isLoadingApi = true, loadError = null) }
        viewModelScope.launch {
            repository.course(courseId).collect { state ->
                handleState(
                    dataState = state,
                    onSuccess = { detail ->
                        updateState { it.copy(isLoadingApi = false, loadError = null, detail = detail) }
                    },
                    onError = { msg ->
                        updateState { it.copy(isLoadingApi = false) }
                        if (currentState.detail == null) updateState { it.copy(loadError = msg) }
                        else setEffect { ShowMessage(msg) }
                    }
                )
            }
        }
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
                    .first { it is DataState.Success || it is DataState.Error }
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
