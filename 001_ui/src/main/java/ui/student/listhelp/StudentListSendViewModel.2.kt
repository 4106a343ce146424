/*
 * Holds the state behind a screen for sending student-list documents. The screen calls the methods
 * of interActor, and each one changes the shared StudentListSendUiState through _uiState.update.
 * Files come from the file picker or from photo bytes, then pass the type, size and count checks
 * and are added to the list. send checks the list and the consent flag, then uploads, and the
 * flow's LOADING, SUCCESS or FAILURE results drive sending, progress and errors. The sending flag
 * is set from that flow, and pickFiles and send do nothing while it is true.
 */
package ui.student.listhelp

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import data.network.Status
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import io.github.vinceglb.filekit.name
import io.github.vinceglb.filekit.readBytes
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.datetime.Clock
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.ToastType
import platform.toastRes
import repository.StudentListFile
import repository.StudentListHelpRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.slh_err_consent
import lorriza.composeapp.generated.resources.slh_err_kept
import lorriza.composeapp.generated.resources.slh_err_max
import lorriza.composeapp.generated.resources.slh_err_no_files
import lorriza.composeapp.generated.resources.slh_err_photo
import lorriza.composeapp.generated.resources.slh_err_too_big
import lorriza.composeapp.generated.resources.slh_err_type
import lorriza.composeapp.generated.resources.slh_sent
import utils.BaseViewModel
import utils.SharePref

/**
 * Student-list help: pick or photograph documents, then upload them
 * together with an optional note.
 */
@StabilityInferred(parameters = 0)
class StudentListSendViewModel(
    private val repository: StudentListHelpRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<StudentListSendUiState>(StudentListSendUiState()) {

    /**
     * All screen events go through this one object, so every state change is made in this class.
     */
    val interActor = object : StudentListSendInterActor {
        override val navigator: Navigator = this@StudentListSendViewModel.navigator

        override fun pickFiles() {
            if (currentState.sending) return
            viewModelScope.launch {
                // Rethrowing CancellationException keeps coroutine cancellation working. Any other
                // picker failure, or a dismissed picker that returns null, ends the pick with no
                // state change.
                val picked = try {
                    withContext(Dispatchers.Default) {
                        FileKit.openFilePicker(type = FileKitType.File(STUDENT_LIST_EXTENSIONS), mode = FileKitMode.Multiple())
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                } ?: return@launch
                var error: String? = null
                val added = buildList {
                    // Collected locally; the whole pick lands in one
                    // _uiState.update at the end. At most 10 files in total.
                    for (file in picked) {
                        val name = file.name
                        // The count uses files already in state plus those added in this loop.
                        // With 8 files and 3 picked, the first two pass (8+0, 8+1) and the third
                        // stops at 8+2=10, so the total never goes past 10.
                        if (currentState.files.size + size >= 10) {
                            error = getString(Res.string.slh_err_max)
                            break
                        }
                        // A name with no dot gives an empty extension. The check ignores case, so
                        // ".PDF" and ".pdf" are treated the same.
                        val ext = name.substringAfterLast('.', "").lowercase()
                        if (ext !in STUDENT_LIST_EXTENSIONS) {
                            // The error is overwritten, so when several files fail only the last
                            // message is shown. Files that pass are still added.
                            error = getString(Res.string.slh_err_type, name)
                            continue
                        }
                        // A file whose bytes can't be read is skipped with no error.
                        val bytes = runCatching { file.readBytes() }.getOrNull() ?: continue
                        // 10 MB per file
                        if (bytes.size > 10_485_760L) {
                            error = getString(Res.string.slh_err_too_big, name)
                            continue
                        }
                        add(StudentListFile(name, studentListMime(name), bytes))
                    }
                }
                // This replaces fileError, so a clean pick clears an older file error.
                _uiState.update { it.copy(files = it.files + added, fileError = error, sendError = null) }
            }
        }

        override fun addPhoto(bytes: ByteArray) {
            // This is launched because getString suspends. Unlike pickFiles, it has no sending
            // guard.
            viewModelScope.launch {
                if (currentState.files.size >= 10) {
                    _uiState.update { it.copy(fileError = getString(Res.string.slh_err_max)) }
                    return@launch
                }
                // Captured photos are named sequentially: register-1.jpg, register-2.jpg, ...
                val n = (currentState.files.filter { it.name.startsWith("register-") && it.name.endsWith(".jpg") }
                    .mapNotNull { it.name.removePrefix("register-").removeSuffix(".jpg").toIntOrNull() }
                    .maxOrNull() ?: 0) + 1
                // Example: with register-1.jpg and register-3.jpg present, the next name is
                // register-4.jpg. Gaps below the highest number are not reused, and names whose
                // middle part isn't a number are ignored.
                _uiState.update {
                    it.copy(
                        files = it.files + StudentListFile("register-$n.jpg", "image/jpeg", bytes),
                        fileError = null,
                        sendError = null,
                    )
                }
            }
        }

        override fun photoFailed() {
            viewModelScope.launch {
                _uiState.update { it.copy(fileError = getString(Res.string.slh_err_photo)) }
            }
        }

        override fun removeFile(index: Int) {
            // An index outside the list leaves the list unchanged, but fileError is still cleared.
            _uiState.update { it.copy(files = it.files.filterIndexed { i, _ -> i != index }, fileError = null) }
        }

        override fun setNote(value: String) {
            // Notes longer than 500 characters are cut silently.
            _uiState.update { it.copy(note = value.take(500)) }
        }

        override fun toggleConsent() {
            _uiState.update { it.copy(consent = !it.consent, consentError = null) }
        }

        override fun send() {
            // The snapshot is taken before launch, so the upload uses the files and note as they
            // were when send was called.
            val s = currentState
            if (s.sending) return
            viewModelScope.launch {
                // Files are checked first, so with no files and no consent only the file error is
                // shown.
                if (s.files.isEmpty()) {
                    _uiState.update { it.copy(fileError = getString(Res.string.slh_err_no_files)) }
                    return@launch
                }
                if (!s.consent) {
                    _uiState.update { it.copy(consentError = getString(Res.string.slh_err_consent)) }
                    return@launch
                }
                track("students_list_help_upload", s.files.size.toString())
                // The progress callback sets progress while the upload runs. LOADING resets it to
                // null.
                repository.upload(s.files, s.note) { p -> _uiState.update { it.copy(progress = p) } }
                    .collect { r ->
                        when (r.status) {
                            Status.LOADING -> _uiState.update {
                                it.copy(sending = true, progress = null, sendError = null)
                            }
                            Status.SUCCESS -> {
                                // Remember the job id with its send time; ids are positive.
                                val id = r.data?.id ?: 0
                                if (id > 0) {
                                    sharePref.studentListJobs =
                                        sharePref.studentListJobs + (id to Clock.System.now().epochSeconds)
                                }
                                _uiState.update { it.copy(sending = false) }
                                toastRes(Res.string.slh_sent, ToastType.Success)
                                navigator.navigate(NavigationCommand.Back)
                            }

                            Status.FAILURE -> {
                                // Files and note stay in state on failure, so the user can try
                                // again. A null server message leaves only the kept text.
                                val kept = getString(Res.string.slh_err_kept)
                                _uiState.update {
                                    it.copy(
                                        sending = false,
                                        progress = null,
                                        sendError = listOfNotNull(r.message, kept).joinToString(" "),
                                    )
                                }
                            }
                        }
                    }
            }
        }
    }

    init {
        // Reports the screen name once, when the view model is created.
        analyticsService.setCurrentScreen("student_list_send")
    }
}
