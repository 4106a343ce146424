/*
 * Backs a screen for checking and marking the homework of one homework container, whose id is read
 * from the saved state under "homeWorkContainerId". The initial state grants mark and delete
 * rights to admins or to users with the matching permission, and takes the sort order from
 * preferences. Two coroutines started in init fill the state: one streams the homework model, and
 * the other streams per-student detail items, lays unsaved remarks over them, sorts them and
 * refreshes the item open in the sheet. saveOne upserts one student's homework with a new status
 * and clears that student's pending remark on success.
 */
package ui.work

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import data.domain.model.HomeWork
import data.localDb.enumPackage.HomeWorkStatus
import data.network.Status

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import navigation.Navigator

import repository.NetworkRepository
import repository.UserTask

import service.FirebaseNotificationService

import ui.homework.markHomeWork.model.HomeWorkDetailItem
import ui.homework.repository.HomeWorkRepository

import utils.BaseViewModel
import utils.SharePref
import utils.extractInt

class CheckHomeworkViewModel(
    bundle: SavedState?,
    internal val homeWorkRepository: HomeWorkRepository,
    internal val networkRepository: NetworkRepository,
    internal val navigator: Navigator,
    internal val sharePref: SharePref,
    internal val notificationService: FirebaseNotificationService
) : BaseViewModel<CheckHomeworkUiState>(
    CheckHomeworkUiState(
        containerId = bundle.extractInt("homeWorkContainerId"),
        canMark = sharePref.isAdmin || sharePref.currentUser.permissions.add.homeWork,
        sortByName = sharePref.sortStudentsByName,
        canDelete = sharePref.isAdmin || sharePref.currentUser.permissions.delete.homeWork
    )
) {
    /**
     * Read from the bundle with the same key as the state's containerId, so both hold the same
     * value.
     */
    internal val containerId = bundle.extractInt("homeWorkContainerId")

    // Parent remarks not yet saved, keyed by homeWorkId; they are laid over incoming
    // items until a save for that homework succeeds.
    internal val pendingRemarks = mutableMapOf<Int, String>()

    // Remark-save jobs, keyed by homeWorkId.
    internal val remarkJobs = mutableMapOf<Int, Job>()

    /**
     * The interactor is given this view model, so it can reach the members marked internal.
     */
    val interActor: CheckHomeworkInterActor = CheckHomeworkInterActorImpl(this)

    init {
        startTask(UserTask.CheckHomework)
        analyticsService.setCurrentScreen("ui2_check_homework")
        viewModelScope.launch {
            launch {
                homeWorkRepository.getHomeWorkModels(containerId).collect { homeWork ->
                    updateState { it.copy(homework = homeWork) }
                }
            }
            launch {
                // Pending remarks replace the remark in each emitted item, so a refresh from the
                // repository does not wipe out text the user has not saved yet.
                homeWorkRepository.collectStudentHomeWorkDetailsByBatch(containerId).collect { rawList ->
                    val allStudents = rawList.map { item ->
                        val pendingRemark = pendingRemarks[item.homeWorkId] ?: return@map item
                        item.copy(parentRemark = pendingRemark)
                    }
                    updateState { st ->
                        val freshItem = if (st.sheetFor != null) {
                            // Swaps the open sheet's item for its fresh copy with the same
                            // homeWorkId; if that student is no longer in the list, the old item
                            // stays.
                            allStudents.firstOrNull { it.homeWorkId == st.sheetFor!!.homeWorkId }
                                ?: st.sheetFor
                        } else null
                        st.copy(
                            students = sorted(allStudents, st.sortByName),
                            isLoading = false,
                            sheetFor = freshItem
                        )
                    }
                }
            }
        }
    }

    /** Sorts by name, or by roll number and then name. */
    internal fun sorted(list: List<HomeWorkDetailItem>, sortByName: Boolean): List<HomeWorkDetailItem> {
        // Lowercasing makes the sort ignore case, so "bob" comes before "Carl".
        return if (sortByName) list.sortedBy { it.name.lowercase() }
        else list.sortedWith(compareBy({ it.rollNumber }, { it.name.lowercase() }))
    }

    internal suspend fun saveOne(item: HomeWorkDetailItem, status: HomeWorkStatus): Boolean {
        // Suspends until the first emission whose status is not LOADING, so the result is final,
        // either success or failure.
        val result = networkRepository.upsert(
            HomeWork(
                homeWorkId = item.homeWorkId,
                homeWorkContainerId = item.homeWorkContainerId,
                batchId = item.batchId,
                studentId = item.studentId,
                batchStudentRelationId = item.batchStudentRelationId,
                date = item.date,
                status = status,
                homeWorkInfo = item.homeWorkInfo,
                staffRemark = item.staffRemark,
                parentRemark = item.parentRemark
            )
        ).first { it.status != Status.LOADING }
        val success = result.status == Status.SUCCESS
        // The remark is removed only on success; after a failure it stays laid over new emissions.
        if (success) pendingRemarks.remove(item.homeWorkId)
        // Runs only when a successful save moves an item into NotSubmitted from another status.
        // saveHomework gets the item with its earlier status and runs in its own coroutine, so
        // saveOne returns without waiting for it.
        if (success && status == HomeWorkStatus.NotSubmitted && item.status != HomeWorkStatus.NotSubmitted) {
            viewModelScope.launch {
                saveHomework(this@CheckHomeworkViewModel, item)
            }
        }
        return success
    }
}
