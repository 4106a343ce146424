/*
 * Turns batch-screen user actions into navigation, tracking events and state changes on the shared
 * BatchViewModel. Each gated handler first checks either a flag in the view model's current
 * uiState or the user's admin status and permissions from SharePref, and silently does nothing
 * when the check fails. The close, delete and download dialog flows change _uiState through
 * update, then launch the matching view model action in viewModelScope. Home-tab lists are
 * narrowed to this batch by writing the batch id to ListBatchRequest before the tab opens.
 */
package ui.batch

import androidx.lifecycle.viewModelScope
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson
import ui.home.ListBatchRequest
import ui.home.model.HomeTab
import ui.home.openHomeTab
import ui.institute.InstituteSection
import ui.revenue.RevenueSection
import utils.SharePref
import utils.addOrRemoveMonth

/**
 * Holds no state of its own; every read and write goes through the injected view model and
 * SharePref.
 */
internal class BatchViewModelInterActor(
    private val viewModel: BatchViewModel,
    private val sharePref: SharePref,
) : BatchInterActor {

    /**
     * Uses the view model's navigator, so the interactor and the view model navigate through the
     * same instance.
     */
    override val navigator: Navigator = viewModel.navigator

    override fun backPress() = navigator.navigate(NavigationCommand.Back)

    override fun markAttendance() {
        // Returns before tracking, so a blocked tap logs no event.
        if (!viewModel.uiState.value.canMark) return
        viewModel.track("ui2_batch_mark")
        navigateTo(AppScreens.MarkAttendanceScreen.route, viewModel.batchId.toNavigationJson("batchId"))
    }
    override fun giveHomework() {
        if (!viewModel.uiState.value.canGiveWork) return
        viewModel.track("ui2_batch_homework")
        navigateTo(
            AppScreens.GiveWorkScreen.route,
            buildJsonObject { put("batchId", JsonPrimitive(viewModel.batchId)) }.toString(),
        )
    }
    override fun collectFees() {
        if (!viewModel.uiState.value.canCollect) return
        viewModel.track("ui2_batch_collect")
        navigateTo(AppScreens.WhoPaysScreen.route)
    }
    override fun openStudent(studentId: Int) {
        navigateTo(AppScreens.StudentProfileScreen.route, studentId.toNavigationJson("id"))
    }

    /**
     * The classwork value is sent as a JSON integer beside batchId, giving for example
     * {"batchId":7,"classwork":1} for batch 7.
     */
    private fun openWork(classwork: Int) {
        viewModel.track("ui2_batch_work")
        navigateTo(
            AppScreens.WorkListScreen.route,
            buildJsonObject {
                put("batchId", JsonPrimitive(viewModel.batchId))
                put("classwork", JsonPrimitive(classwork))
            }.toString(),
        )
    }

    override fun openStudents() {
        if (!viewModel.uiState.value.showStudents) return
        viewModel.track("ui2_batch_students")
        // Pre-filter the Students list to this batch.
        ListBatchRequest.students.value = viewModel.batchId
        // The filter must be written before openHomeTab, so the Students section already has the
        // batch id when it opens.
        openHomeTab(HomeTab.Institute, institute = InstituteSection.Students)
    }

    override fun generateAttendanceSummary() {
        // Uses the month currently shown on the attendance chart; the permission check happens
        // inside downloadAttendance.
        downloadAttendance(viewModel.uiState.value.attendanceChartMonth)
    }

    override fun changeAttendanceMonth(change: Int) {
        // The signed change goes to addOrRemoveMonth, and update applies it atomically to the
        // latest state.
        viewModel._uiState.update { state ->
            state.copy(attendanceChartMonth = state.attendanceChartMonth.addOrRemoveMonth(change))
        }
    }

    override fun changeMonthlySummeryMonth(change: Int) {
        viewModel._uiState.update { state ->
            state.copy(monthlySummeryMonth = state.monthlySummeryMonth.addOrRemoveMonth(change))
        }
    }

    // Opens the Revenue dues list pre-filtered to this batch.
    override fun navigateToDueFeeList() {
        if (viewModel.uiState.value.showFees) {
            ListBatchRequest.dues.value = viewModel.batchId
            openHomeTab(HomeTab.Revenue, revenue = RevenueSection.Dues)
        }
    }

    override fun navigateToCollectedFeeList() {
        if (viewModel.uiState.value.showFees) {
            // Unlike the dues list, no ListBatchRequest value is set here.
            openHomeTab(HomeTab.Revenue, revenue = RevenueSection.Collected)
        }
    }

    // Admins are unrestricted; others need the matching view permission.
    override fun navigateToHomeWork() {
        if (sharePref.isAdmin || sharePref.currentUser.permissions.view.homeWork) {
            // 0 = homework sub-tab.
            openWork(0)
        }
    }

    override fun navigateToClassWork() {
        if (sharePref.isAdmin || sharePref.currentUser.permissions.view.classWork) {
            // 1 = classwork sub-tab.
            openWork(1)
        }
    }

    override fun editBatch() {
        if (sharePref.isAdmin || sharePref.currentUser.permissions.add.batches) {
            navigator.navigate(
                NavigationCommand.To(
                    route = AppScreens.BatchFormScreen.route,
                    json = viewModel.batchId.toNavigationJson("batchId"),
                ),
            )
        }
    }

    override fun askCloseBatch(show: Boolean) {
        // closeStopFees goes back to true on every open or dismiss, so the dialog never carries
        // over an earlier toggle.
        viewModel._uiState.update { it.copy(askClose = show, closeStopFees = true) }
    }

    // Toggles the stop-fees option of the close-batch dialog.
    override fun toggleCloseStopFees() {
        viewModel._uiState.update { it.copy(closeStopFees = !it.closeStopFees) }
    }

    override fun closeBatch(status: ActiveCloseStatus) {
        // The dialog is hidden before the permission check, so it closes even when the user may
        // not change the batch.
        viewModel._uiState.update { it.copy(askClose = false) }
        // Falls back to an empty name when the batch has not loaded.
        val name = viewModel.uiState.value.batch?.batchName.orEmpty()
        if (sharePref.isAdmin || sharePref.currentUser.permissions.add.batches) {
            // InActive goes to closeBatchAction; every other status goes to
            // upsertBatchStatusAction with that status.
            when (status) {
                ActiveCloseStatus.InActive -> viewModel.viewModelScope.launch { viewModel.closeBatchAction(name) }
                else -> viewModel.viewModelScope.launch { viewModel.upsertBatchStatusAction(status, name) }
            }
        }
    }

    // Permission-gated: shows the delete state and starts the delete request.
    override fun deleteBatch() {
        if (!sharePref.isAdmin && !sharePref.currentUser.permissions.delete.batches) return
        viewModel._uiState.update { it.copy(isDeleteBatch = true) }
        viewModel.viewModelScope.launch {
            viewModel.updateDeleteDialogConfirm()
        }
    }

    override fun navigateToStaffProfile(staffId: Int) {
        if (sharePref.isAdmin || sharePref.currentUser.permissions.view.staff) {
            navigator.navigate(
                NavigationCommand.To(
                    route = AppScreens.StaffProfileScreen.route,
                    json = staffId.toNavigationJson("staffId"),
                ),
            )
        }
    }

    override fun navigateToStudentList() {
        if (sharePref.isAdmin || sharePref.currentUser.permissions.view.student) {
            // Pre-filter the Students list to this batch.
            ListBatchRequest.students.value = viewModel.batchId
            openHomeTab(HomeTab.Institute, institute = InstituteSection.Students)
        }
    }

    // Delete confirmation dialog result; on confirm the delete runs.
    override fun updateDeleteDialogConfirm(dialogConfirm: Boolean) {
        // The flag is cleared on both confirm and cancel; on confirm this interactor is passed to
        // deleteBatchAction.
        viewModel._uiState.update { it.copy(isDeleteBatch = false) }
        if (dialogConfirm) {
            viewModel.viewModelScope.launch { viewModel.deleteBatchAction(this@BatchViewModelInterActor) }
        }
    }

    // Opens the move screen for this batch.
    override fun shiftBatch() {
        if (sharePref.isAdmin || sharePref.currentUser.permissions.add.batches) {
            navigator.navigate(
                NavigationCommand.To(
                    route = AppScreens.MoveScreen.route,
                    json = viewModel.batchId.toNavigationJson("batchId"),
                ),
            )
        }
    }

    // Opens the timetable setup for this batch.
    override fun navigateToTimetableSetup() {
        if (sharePref.isAdmin || sharePref.currentUser.permissions.add.batches) {
            navigator.navigate(
                NavigationCommand.To(
                    route = AppScreens.TimetableSetupScreen.route,
                    json = viewModel.batchId.toNavigationJson("batchId"),
                ),
            )
        }
    }

    // "Add many" → AddManyScreen for this batch; gated by the add-student permission.
    override fun assignedStudentsToBatch() {
        if (sharePref.isAdmin || sharePref.currentUser.permissions.add.student) {
            navigator.navigate(
                NavigationCommand.To(
                    route = AppScreens.AddManyScreen.route,
                    json = viewModel.batchId.toNavigationJson("batchId"),
                ),
            )
        }
    }

    // Download-attendance dialog: true opens it with a fresh state and loads it, false dismisses.
    override fun openDownload(open: Boolean) {
        // Closing sets download to null, which pickDownloadMonth relies on.
        if (!open) { viewModel._uiState.update { it.copy(download = null) }; return }
        // A new AttendanceDownload is installed before the launch, so loading starts from a fresh
        // default state.
        viewModel._uiState.update { it.copy(download = AttendanceDownload()) }
        viewModel.viewModelScope.launch { viewModel.openDownload() }
    }

    // Stores the month picked in the download dialog.
    override fun pickDownloadMonth(month: String) {
        // The safe call leaves download null, so a pick made while the dialog is closed has no
        // effect.
        viewModel._uiState.update { it.copy(download = it.download?.copy(picked = month)) }
    }

    override fun downloadAttendance(month: String) {
        // Checks the add-batches permission rather than a view permission, and does nothing when
        // it is denied.
        if (sharePref.isAdmin || sharePref.currentUser.permissions.add.batches) {
            viewModel.downloadAttendance(month)
        }
    }
}
