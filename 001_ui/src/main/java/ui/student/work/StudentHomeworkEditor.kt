/*
 * Keeps one student's homework editor state in a nullable StateFlow and turns save and delete into
 * network calls. Opening and submitting check permission gates computed at construction, and the
 * setters only change a draft that is already open. Each repository flow's LOADING, SUCCESS and
 * FAILURE states are written back into the draft, and success closes the editor.
 */
package ui.student.work

import data.domain.model.HomeWork
import data.domain.model.PermissionHolder
import data.domain.useCaseModel.StudentProfileHomeworkModel
import data.localDb.enumPackage.HomeWorkStatus
import data.network.DataState
import data.network.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import repository.NetworkRepository
import ui.home.homeAccess
import utils.SharePref

/**
 * Holds the homework draft of one student and sends saves and deletes
 * to the network, gated by the current user's permissions.
 */
class StudentHomeworkEditor(
    private val scope: CoroutineScope,
    private val networkRepository: NetworkRepository,
    sharePref: SharePref,
    private val studentId: Int,
) : StudentHomeworkActions {

    /**
     * These are read once at construction, so the gates below keep their values for this editor's
     * whole lifetime.
     */
    private val permissions: PermissionHolder = sharePref.currentUser.permissions
    private val allowed = sharePref.homeAccess().homework

    /** Give/edit gate: `allowed && (admin || add)`. */
    val canGive: Boolean = allowed && (sharePref.isAdmin || permissions.add.homeWork)
    /** Delete gate: `allowed && (admin || delete)`. */
    val canDelete: Boolean = allowed && (sharePref.isAdmin || permissions.delete.homeWork)

    /**
     * Null means the editor is closed; the setters use it?.copy, so calls made while it is closed
     * do nothing.
     */
    private val _draft = MutableStateFlow<HomeworkDraft?>(null)
    val draft: StateFlow<HomeworkDraft?> = _draft

    /** True when the tapped homework row opens the editor. */
    fun opens(homework: StudentProfileHomeworkModel): Boolean =
        canGive && homework.homeWorkContainerId == null

    override fun giveHomework() {
        if (canGive) _draft.value = HomeworkDraft()
    }

    override fun editHomework(homework: StudentProfileHomeworkModel) {
        // A container row, or any row when give permission is missing, leaves the draft unchanged.
        if (!opens(homework)) return
        _draft.value = HomeworkDraft(
            homeWorkId = homework.homeWorkId,
            text = homework.homeWorkInfo,
            date = homework.date,
            status = HomeWorkStatus.entries.getOrElse(homework.status) {
                HomeWorkStatus.Assigned
            },
            staffRemark = homework.teacherRemark,
            parentRemark = homework.parentRemark,
        )
    }

    override fun closeHomework() {
        _draft.value = null
    }

    override fun setHomeworkText(text: String) {
        // Clearing textError here hides the blank-text error on the next keystroke.
        _draft.update { it?.copy(text = text, textError = false) }
    }

    override fun setHomeworkDate(date: LocalDate) {
        _draft.update { it?.copy(date = date) }
    }

    override fun setHomeworkStatus(status: HomeWorkStatus) {
        _draft.update { it?.copy(status = status) }
    }

    override fun askDeleteHomework(ask: Boolean) {
        // Without delete permission the confirmation flag stays false.
        _draft.update { it?.copy(askDelete = ask && canDelete) }
    }

    override fun saveHomework() {
        val d = _draft.value ?: return
        // The saving flag, set on LOADING, blocks a second submit while a call is running.
        if (!canGive || d.saving) return
        // Blank text, such as three spaces, only sets textError; any other text is trimmed before
        // upload.
        if (d.text.isBlank()) {
            _draft.update { it?.copy(textError = true) }
            return
        }
        send(
            networkRepository.upsert(
                HomeWork(
                    d.homeWorkId,
                    null,
                    0,
                    studentId,
                    0,
                    d.date,
                    d.status,
                    d.text.trim(),
                    d.staffRemark,
                    d.parentRemark,
                    Clock.System.now().epochSeconds,
                ),
            ),
        )
    }

    override fun deleteHomework() {
        // A new draft has no id, so delete does nothing.
        val cId = _draft.value?.homeWorkId ?: return
        if (!canDelete || _draft.value?.saving == true) return
        send(networkRepository.deleteHomeWork(cId))
    }

    private fun send(
        call: Flow<DataState<*>>,
    ) {
        // The collection runs in the caller's scope and is cancelled with it.
        scope.launch {
            call.collect { dataState ->
                when (dataState.status) {
                    Status.LOADING -> _draft.update { it?.copy(error = null, saving = true) }
                    // Success drops the draft, which closes the editor.
                    Status.SUCCESS -> _draft.value = null
                    // On failure the draft stays open with the message, saving is re-enabled and
                    // the delete prompt is hidden; a draft closed in the meantime stays null.
                    Status.FAILURE -> _draft.update {
                        it?.copy(error = dataState.message, saving = false, askDelete = false)
                    }
                }
            }
        }
    }

}
