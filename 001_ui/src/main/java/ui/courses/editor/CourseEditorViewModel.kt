/*
 * Backs a screen that creates or edits a course. On start it sends the user back unless courses
 * are switched on and the current user may manage them, keeps the list of active batches up to
 * date, and, when an id was passed in, loads that course into the form. The interactor's methods
 * change the shared `_uiState`: field setters clip their input, `uploadCover` compresses and
 * uploads an image, and `save` checks the fields, then sends one `CourseInput`. Saving is refused
 * while a cover upload is running.
 */
package ui.courses.editor

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.localDb.enumPackage.ActiveCloseStatus
import data.network.Status
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson
import org.jetbrains.compose.resources.getString
import platform.compressImageBytes
import platform.errorToast
import repository.CourseInput
import repository.CourseRepository
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_error_pick_batch
import lorriza.composeapp.generated.resources.courses_error_title
import lorriza.composeapp.generated.resources.courses_error_validity
import lorriza.composeapp.generated.resources.courses_upload_cover_failed
import ui.courses.common.coursesOn
import ui.courses.common.canManageCourses
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import utils.ApiResponseHandler
import utils.BaseViewModel
import utils.SharePref
import utils.paramExtractor

class CourseEditorViewModel(
    bundle: SavedState?,
    private val repository: CourseRepository,
    private val networkRepository: NetworkRepository,
    private val navigator: Navigator,
    sharePref: SharePref
) : BaseViewModel<CourseEditorUiState>(CourseEditorUiState()) {

    /**
     * A null id means a new course is being created. A value means an existing one is being
     * edited, which decides both the load below and where `save` navigates afterwards.
     */
    private val courseId = bundle.paramExtractor.getIntOrNull("id")

    init {
        // Navigating back does not stop the rest of `init`, so both collectors below are still
        // launched.
        if (!coursesOn(sharePref.featureConfig) || !sharePref.currentUser.canManageCourses) {
            navigator.navigate(NavigationCommand.Back)
        }
        viewModelScope.launch {
            // Only batches with `Active` status are offered for selection. `selectedBatchIds` is
            // not filtered against this list.
            repository.collectBatches().collect { batches ->
                _uiState.update { it.copy(batches = batches.filter { b -> b.batchStatus == ActiveCloseStatus.Active }) }
            }
        }
        courseId?.let { id ->
            _uiState.update { it.copy(courseId = id, isLoading = true) }
            viewModelScope.launch {
                repository.course(id).collect { res ->
                    with(ApiResponseHandler) {
                        res.handle(
                            onSuccess = { data ->
                                data?.let { detail ->
                                    val c = detail.course
                                    _uiState.update {
                                        // Nullable text from the server becomes an empty string
                                        // because the form fields hold plain strings. A null
                                        // `validityDays` becomes "", which `save` reads as no
                                        // limit.
                                        it.copy(
                                            isLoading = false,
                                            title = c.title,
                                            subtitle = c.subtitle.orEmpty(),
                                            description = c.description.orEmpty(),
                                            language = c.language.orEmpty(),
                                            coverFileId = c.coverFileId,
                                            coverUrl = c.coverUrl,
                                            accessType = c.accessType,
                                            selectedBatchIds = c.batchIds.toSet(),
                                            validityDays = c.validityDays?.toString() ?: "",
                                            allowDesktop = c.allowDesktop,
                                            doubtsEnabled = c.doubtsEnabled
                                        )
                                    }
                                }
                            },
                            onFailure = {
                                errorToast(it)
                                navigator.navigate(NavigationCommand.Back)
                            }
                        )
                    }
                }
            }
        }
    }

    val interActor = object : CourseEditorInterActor {
        override val navigator: Navigator get() = this@CourseEditorViewModel.navigator
        // Typing in the title clears its error, so the message goes away as soon as the user edits
        // the field.
        override fun updateTitle(value: String) = _uiState.update { it.copy(title = value.take(150), titleError = "") }
        override fun updateSubtitle(value: String) = _uiState.update { it.copy(subtitle = value.take(255)) }
        override fun updateDescription(value: String) = _uiState.update { it.copy(description = value.take(5000)) }
        override fun updateLanguage(value: String) = _uiState.update { it.copy(language = value.take(40)) }
        override fun setAccessType(type: String) = _uiState.update { it.copy(accessType = type, batchError = "") }
        override fun toggleBatch(batchId: Int) = _uiState.update {
            // Adds or removes the id. For example, {3, 5} toggling 5 gives {3}, and toggling 7
            // then gives {3, 7}. Any toggle clears the batch error.
            val set = if (batchId in it.selectedBatchIds) it.selectedBatchIds - batchId else it.selectedBatchIds + batchId
            it.copy(selectedBatchIds = set, batchError = "")
        }
        override fun updateValidity(value: String) =
            _uiState.update { it.copy(validityDays = value.filter { ch -> ch.isDigit() }.take(4), validityError = "") }
        override fun setAllowDesktop(allowed: Boolean) = _uiState.update { it.copy(allowDesktop = allowed) }
        override fun setDoubtsEnabled(enabled: Boolean) = _uiState.update { it.copy(doubtsEnabled = enabled) }

        override fun uploadCover(bytes: ByteArray) {
            // Ignores a second upload while one is in flight. The same flag also makes `save`
            // return early.
            if (currentState.coverUploading) return
            _uiState.update { it.copy(coverUploading = true) }
            viewModelScope.launch {
                // The fallback message is fetched before the upload and shown when a failure
                // carries no message of its own.
                val failedMsg = getString(Res.string.courses_upload_cover_failed)
                // Compression runs on the Default dispatcher so the main thread stays free during
                // the image work.
                val compressed = withContext(Dispatchers.Default) { compressImageBytes(bytes, quality = 80) }
                networkRepository.uploadFile(compressed, "course_cover.jpg", "image/jpeg").collect { res ->
                    when (res.status) {
                        // Both the id and the url come from the response. If `data` is null, both
                        // become null.
                        Status.SUCCESS -> _uiState.update {
                            it.copy(coverUploading = false, coverFileId = res.data?.fileId, coverUrl = res.data?.url)
                        }
                        Status.FAILURE -> {
                            _uiState.update { it.copy(coverUploading = false) }
                            errorToast(res.message ?: failedMsg)
                        }
                        else -> Unit
                    }
                }
            }
        }

        // After this, `save` sends a null `coverFileId` for the course.
        override fun removeCover() = _uiState.update { it.copy(coverFileId = null, coverUrl = null) }

        override fun save() {
            // `s` is a snapshot taken when save is tapped. Validation and the request both use it,
            // so edits made afterwards are not sent.
            val s = currentState
            if (s.isSaving || s.coverUploading) return
            viewModelScope.launch {
                // Every check runs, rather than stopping at the first failure, so all invalid
                // fields show their errors together.
                var ok = true
                if (s.title.isBlank()) {
                    _uiState.update { it.copy(titleError = getString(Res.string.courses_error_title)) }
                    ok = false
                }
                // With "batch" access, at least one batch has to be chosen.
                if (s.accessType == "batch" && s.selectedBatchIds.isEmpty()) {
                    _uiState.update { it.copy(batchError = getString(Res.string.courses_error_pick_batch)) }
                    ok = false
                }
                // A blank field gives null and skips the range check, so no validity is sent. "0"
                // or "4000" parse but fall outside 1..3650 and are rejected.
                val validity = s.validityDays.toIntOrNull()
                if (s.validityDays.isNotBlank() && (validity == null || validity !in 1..3650)) {
                    _uiState.update { it.copy(validityError = getString(Res.string.courses_error_validity)) }
                    ok = false
                }
                if (!ok) return@launch

                // `isSaving` is set only after validation passes, so a form that fails validation
                // stays editable.
                _uiState.update { it.copy(isSaving = true) }
                // Optional text is trimmed, and blank text becomes null. `batchIds` is emptied for
                // any access type other than "batch", even if batches were toggled earlier.
                val input = CourseInput(
                    courseId = s.courseId,
                    title = s.title.trim(),
                    subtitle = s.subtitle.trim().ifBlank { null },
                    description = s.description.trim().ifBlank { null },
                    coverFileId = s.coverFileId,
                    language = s.language.trim().ifBlank { null },
                    accessType = s.accessType,
                    validityDays = validity,
                    allowDesktop = s.allowDesktop,
                    batchIds = if (s.accessType == "batch") s.selectedBatchIds.toList() else emptyList(),
                    doubtsEnabled = s.doubtsEnabled
                )
                // `onLoading` is given an empty handler, so `isSaving` alone marks progress.
                repository.saveCourse(input).collect { res ->
                    with(ApiResponseHandler) {
                        res.handle(
                            onSuccess = { detail ->
                                _uiState.update { it.copy(isSaving = false) }
                                detail?.let {
                                    // A new course replaces the editor with its detail screen,
                                    // using the id the server returned. An edited course goes back
                                    // to the previous screen instead.
                                    if (s.courseId == null) {
                                        // A newly created course opens its detail screen in place of the editor.
                                        navigator.navigate(
                                            NavigationCommand.ToAndClear(
                                                AppScreens.CourseDetailScreen.route,
                                                detail.course.courseId.toNavigationJson("id")
                                            )
                                        )
                                    } else backPress()
                                }
                            },
                            onFailure = {
                                _uiState.update { st -> st.copy(isSaving = false) }
                                errorToast(it)
                            },
                            onLoading = { }
                        )
                    }
                }
            }
        }
    }
}
