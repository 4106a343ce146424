/*
 * Starts each profile loader as its own child coroutine in the caller's scope, mostly on the IO
 * dispatcher, so this function returns once everything is launched, not once it is loaded. Access
 * flags gate fees, attendance history, driver status and routes. The homework permission copy runs
 * synchronously between the launches.
 */
package ui.student.profile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import platform.ioDispatcher
import ui.home.model.HomeAccess

/**
 * Loads every profile section in parallel. Fee and attendance sections are only loaded when
 * [access] grants them.
 */
internal suspend fun CoroutineScope.loadStudentProfile(access: HomeAccess, viewModel: StudentProfileViewModel) {
    launch(ioDispatcher) { viewModel.loadStudent() }
    launch(ioDispatcher) { viewModel.loadTransport() }
    launch(ioDispatcher) { viewModel.loadHealthInfo() }
    launch(ioDispatcher) { viewModel.loadDocuments() }
    launch(ioDispatcher) { viewModel.loadCertificates() }
    launch(ioDispatcher) { viewModel.loadGuardians() }
    if (access.fees) {
        launch(ioDispatcher) { viewModel.loadFees() }
    }
    if (access.attendance) {
        launch(ioDispatcher) { viewModel.loadAttendanceHistory() }
    }
    launch(ioDispatcher) { viewModel.loadNotices() }
    launch(ioDispatcher) { viewModel.loadFitnessTests() }
    launch(ioDispatcher) { viewModel.loadFeeReceipts() }
    launch(ioDispatcher) { viewModel.loadFollowups() }

    // Homework permissions come from the shared homework editor.
    viewModel._uiState.update {
        // The permissions are read once here, so later changes in homeworkEditor do not reach this
        // state.
        it.copy(
            canGiveHomework = viewModel.homeworkEditor.canGive,
            canDeleteHomework = viewModel.homeworkEditor.canDelete,
        )
    }

    // This loader runs on the caller scope's own dispatcher, not ioDispatcher.
    launch { viewModel.loadReports() }
    launch(ioDispatcher) { viewModel.loadLeaveToken() }
    // Driver status and routes are gated by the attendance flag, not by a transport flag.
    if (access.attendance) {
        launch(ioDispatcher) { viewModel.loadDriversStatus() }
    }
    if (access.attendance) {
        launch(ioDispatcher) { viewModel.loadRoutes() }
    }
    launch(ioDispatcher) { viewModel.loadTransportHistory() }
}
