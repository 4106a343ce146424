/*
 * Builds one Koin module that registers eight view models, each through a private factory that
 * pulls every constructor argument out of the resolving Scope. A request for a view model runs the
 * matching registration lambda, which hands its Scope and parameters to the factory, which then
 * calls scope.get once per dependency. If any requested type has no definition in the loaded
 * modules, that get throws the first time the view model is requested, not when the module loads.
 * Every factory needs a Navigator and a SharePref, and only the give-work factory reads the
 * parameter holder.
 */
package di

import androidx.savedstate.SavedState
import database.LocalDatabase
import navigation.Navigator
import org.koin.core.module.dsl.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import repository.NetworkRepository
import repository.StaffPhotoRepository
import service.FirebaseNotificationService
import ui.attendance.staff.StaffAttendanceViewModel
import ui.attendance.tab.AttendanceRepository
import ui.attendance.tab.AttendanceTabViewModel
import ui.batch.repository.BatchRepository
import ui.classwork.repository.ClassWorkRepository
import ui.collectedFees.ReceiptSharing
import ui.collectedFees.repository.CollectedFeeRepository
import ui.common.ExcelExport
import ui.dueFee.DueReminders
import ui.dueFee.repository.DueFeeRepository
import ui.expense.repository.ExpenseRepository
import ui.home.repository.HomeRepository
import ui.homework.repository.HomeWorkRepository
import ui.messageSender.BulkMessenger
import ui.revenue.collected.CollectedViewModel
import ui.revenue.dues.DuesViewModel
import ui.revenue.expenses.ExpensesViewModel
import ui.revenue.overview.OverviewViewModel
import ui.search.SearchViewModel
import ui.search.repository.SearchRepository
import ui.staff.attendance.repository.StaffAttendanceRepository
import ui.staff.repository.StaffRepository
import ui.work.GiveWorkViewModel
import utils.SharePref

// Private factory functions that build view models by resolving their dependencies
// from a Koin scope.

private fun giveWorkViewModel(scope: Scope, params: ParametersHolder): GiveWorkViewModel = GiveWorkViewModel(
    params.elementAt(0, SavedState::class),
    homeRepository = scope.get<HomeRepository>(),
    networkRepository = scope.get<NetworkRepository>(),
    navigator = scope.get<Navigator>(),
    sharePref = scope.get<SharePref>(),
    notificationService = scope.get<FirebaseNotificationService>(),
    homeWorkRepository = scope.get<HomeWorkRepository>(),
    classWorkRepository = scope.get<ClassWorkRepository>(),
)

/**
 * The params argument is ignored here, so callers can request this view model without passing any
 * parameters.
 */
private fun searchViewModel(scope: Scope, params: ParametersHolder): SearchViewModel = SearchViewModel(
    searchRepository = scope.get<SearchRepository>(),
    dueFeeRepository = scope.get<DueFeeRepository>(),
    homeRepository = scope.get<HomeRepository>(),
    navigator = scope.get<Navigator>(),
    sharePref = scope.get<SharePref>(),
)

/**
 * This is the smallest dependency set in the file, with three arguments. A missing
 * AttendanceRepository definition breaks both this view model and the staff attendance one below.
 */
private fun attendanceTabViewModel(scope: Scope, params: ParametersHolder): AttendanceTabViewModel = AttendanceTabViewModel(
    repository = scope.get<AttendanceRepository>(),
    navigator = scope.get<Navigator>(),
    sharePref = scope.get<SharePref>(),
)

/**
 * Needs both StaffAttendanceRepository and AttendanceRepository, plus photo and messaging
 * dependencies. All eight must resolve or creation fails.
 */
private fun staffAttendanceViewModel(scope: Scope, params: ParametersHolder): StaffAttendanceViewModel = StaffAttendanceViewModel(
    staffAttendanceRepository = scope.get<StaffAttendanceRepository>(),
    networkRepository = scope.get<NetworkRepository>(),
    navigator = scope.get<Navigator>(),
    sharePref = scope.get<SharePref>(),
    staffRepository = scope.get<StaffRepository>(),
    ui2AttendanceRepository = scope.get<AttendanceRepository>(),
    staffPhotoRepository = scope.get<StaffPhotoRepository>(),
    messenger = scope.get<BulkMessenger>(),
)

/**
 * DueReminders is resolved alongside DueFeeRepository, so both need definitions before the dues
 * screen can open.
 */
private fun duesViewModel(scope: Scope, params: ParametersHolder): DuesViewModel = DuesViewModel(
    dueFeeRepository = scope.get<DueFeeRepository>(),
    networkRepository = scope.get<NetworkRepository>(),
    reminders = scope.get<DueReminders>(),
    navigator = scope.get<Navigator>(),
    sharePref = scope.get<SharePref>(),
)

/**
 * Takes ExpenseRepository and BatchRepository in addition to the collected-fee repository, so this
 * view model cannot be built in a module set that lacks expense or batch definitions.
 */
private fun collectedViewModel(scope: Scope, params: ParametersHolder): CollectedViewModel = CollectedViewModel(
    collectedFeeRepository = scope.get<CollectedFeeRepository>(),
    expenseRepository = scope.get<ExpenseRepository>(),
    batchRepository = scope.get<BatchRepository>(),
    networkRepository = scope.get<NetworkRepository>(),
    receipts = scope.get<ReceiptSharing>(),
    navigator = scope.get<Navigator>(),
    sharePref = scope.get<SharePref>(),
)

/**
 * Shares the ExpenseRepository and CollectedFeeRepository pair with the collected factory above.
 * Export work goes through the resolved ExcelExport.
 */
private fun expensesViewModel(scope: Scope, params: ParametersHolder): ExpensesViewModel = ExpensesViewModel(
    expenseRepository = scope.get<ExpenseRepository>(),
    collectedFeeRepository = scope.get<CollectedFeeRepository>(),
    networkRepository = scope.get<NetworkRepository>(),
    excel = scope.get<ExcelExport>(),
    navigator = scope.get<Navigator>(),
    sharePref = scope.get<SharePref>(),
)

/**
 * Reads LocalDatabase directly instead of going through a repository, so this view model depends
 * on the database definition itself.
 */
private fun overviewViewModel(scope: Scope, params: ParametersHolder): OverviewViewModel = OverviewViewModel(
    localDatabase = scope.get<LocalDatabase>(),
    dueFeeRepository = scope.get<DueFeeRepository>(),
    navigator = scope.get<Navigator>(),
    sharePref = scope.get<SharePref>(),
)

// The factories above, registered as this file's slice of the shared module.
val sharedModule11 = module {
    // In each lambda, this is the resolving Scope and it is the ParametersHolder. The give-work
    // factory reads element 0 as SavedState, so callers must pass a SavedState first in
    // parametersOf or resolution fails.
    viewModel { giveWorkViewModel(this, it) }
    // From here on, the parameters are forwarded but unused.
    viewModel { searchViewModel(this, it) }
    viewModel { attendanceTabViewModel(this, it) }
    viewModel { staffAttendanceViewModel(this, it) }
    viewModel { duesViewModel(this, it) }
    viewModel { collectedViewModel(this, it) }
    viewModel { expensesViewModel(this, it) }
    // Each entry is a separate definition keyed by its view model type.
    viewModel { overviewViewModel(this, it) }
}
