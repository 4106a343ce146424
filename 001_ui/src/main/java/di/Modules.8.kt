/*
 * Builds a Koin module that tells the container how to create nine screen view models. Each
 * private factory takes the resolving scope and the caller's parameters. It pulls repositories,
 * navigation, preferences and messaging helpers out of the scope with get and passes them
 * positionally to the view model's constructor. Six factories also read a SavedState from the
 * first injection parameter, so callers must supply it; the other three ignore their parameters.
 * sharedModule8 only registers the factories, so every type fetched here must be defined in some
 * loaded module or the request fails.
 */
package di

import androidx.savedstate.SavedState
import navigation.Navigator
import org.koin.core.module.dsl.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import repository.DocumentRepository
import repository.NetworkRepository
import service.FirebaseNotificationService
import ui.batch.repository.BatchRepository
import ui.classwork.repository.ClassWorkRepository
import ui.common.ExcelExport
import ui.enquiry.AddEnquiryViewModel
import ui.enquiry.EnquiriesViewModel
import ui.enquiry.EnquiryViewModel
import ui.enquiry.repository.EnquiryRepository
import ui.enrol.AddManyViewModel
import ui.enrol.MoveViewModel
import ui.exam.ExamsViewModel
import ui.exam.repository.ExamRepository
import ui.homework.repository.HomeWorkRepository
import ui.messageSender.BulkMessenger
import ui.staff.StaffListViewModel
import ui.staff.attendance.repository.StaffAttendanceRepository
import ui.staff.repository.StaffRepository
import ui.student.repository.StudentRepository
import ui.work.CheckHomeworkViewModel
import ui.work.WorkListViewModel
import utils.SharePref

// View-model factory functions that resolve their dependencies from a Koin scope.
private fun createAddManyViewModel(scope: Scope, it: ParametersHolder): AddManyViewModel {
    // Arguments are passed by position, so their order must follow the constructor's. component1
    // takes the first injection parameter as the SavedState, and everything after it comes from
    // the scope.
    return AddManyViewModel(
        it.component1<SavedState>(),
        scope.get<BatchRepository>(),
        scope.get<StudentRepository>(),
        scope.get<NetworkRepository>(),
        scope.get<Navigator>(),
        scope.get<SharePref>()
    )
}

private fun createMoveViewModel(scope: Scope, it: ParametersHolder): MoveViewModel {
    // Takes the same six arguments in the same order as the AddManyViewModel factory.
    return MoveViewModel(
        it.component1<SavedState>(),
        scope.get<BatchRepository>(),
        scope.get<StudentRepository>(),
        scope.get<NetworkRepository>(),
        scope.get<Navigator>(),
        scope.get<SharePref>()
    )
}

/**
 * The parameters argument is unused here; it is kept so that every factory has the same signature
 * that the viewModel lambdas call.
 */
private fun createStaffListViewModel(
    scope: Scope,
    parameters: ParametersHolder
): StaffListViewModel = StaffListViewModel(
    scope.get<StaffRepository>(),
    scope.get<StaffAttendanceRepository>(),
    scope.get<ExcelExport>(),
    scope.get<BulkMessenger>(),
    scope.get<Navigator>(),
    scope.get<SharePref>()
)

private fun createEnquiriesViewModel(scope: Scope, parameters: ParametersHolder): EnquiriesViewModel =
    EnquiriesViewModel(
        scope.get<EnquiryRepository>(),
        scope.get<ExcelExport>(),
        scope.get<BulkMessenger>(),
        scope.get<Navigator>(),
        scope.get<SharePref>()
    )

private fun createEnquiryViewModel(scope: Scope, it: ParametersHolder): EnquiryViewModel = EnquiryViewModel(
    it.component1<SavedState>(),
    scope.get<EnquiryRepository>(),
    scope.get<NetworkRepository>(),
    scope.get<Navigator>(),
    scope.get<SharePref>()
)

private fun createAddEnquiryViewModel(scope: Scope, it: ParametersHolder): AddEnquiryViewModel = AddEnquiryViewModel(
    it.component1<SavedState>(),
    scope.get<EnquiryRepository>(),
    scope.get<NetworkRepository>(),
    scope.get<Navigator>(),
    scope.get<SharePref>()
)

private fun createWorkListViewModel(scope: Scope, it: ParametersHolder): WorkListViewModel = WorkListViewModel(
    it.component1<SavedState>(),
    scope.get<HomeWorkRepository>(),
    scope.get<ClassWorkRepository>(),
    scope.get<Navigator>(),
    scope.get<SharePref>()
)

/**
 * This is the only factory in this module that also fetches FirebaseNotificationService, passed as
 * the last constructor argument.
 */
private fun createCheckHomeworkViewModel(scope: Scope, it: ParametersHolder): CheckHomeworkViewModel =
    CheckHomeworkViewModel(
        it.component1<SavedState>(),
        scope.get<HomeWorkRepository>(),
        scope.get<NetworkRepository>(),
        scope.get<Navigator>(),
        scope.get<SharePref>(),
        scope.get<FirebaseNotificationService>()
    )

/**
 * This factory needs no SavedState, and it is the only one here that fetches DocumentRepository.
 */
private fun createExamsViewModel(scope: Scope, parameters: ParametersHolder): ExamsViewModel = ExamsViewModel(
    scope.get<ExamRepository>(),
    scope.get<BatchRepository>(),
    scope.get<NetworkRepository>(),
    scope.get<DocumentRepository>(),
    scope.get<Navigator>(),
    scope.get<SharePref>()
)

// The factories above, registered as this file's slice of the shared module.
val sharedModule8 = module {
    // Inside each lambda, this is the resolving Scope and it is the caller's ParametersHolder.
    // Both are handed straight to the factory, so any parameters the caller passes reach
    // component1 unchanged.
    viewModel { createAddManyViewModel(this, it) }
    viewModel { createMoveViewModel(this, it) }
    viewModel { createStaffListViewModel(this, it) }
    viewModel { createEnquiriesViewModel(this, it) }
    viewModel { createEnquiryViewModel(this, it) }
    viewModel { createAddEnquiryViewModel(this, it) }
    viewModel { createWorkListViewModel(this, it) }
    viewModel { createCheckHomeworkViewModel(this, it) }
    viewModel { createExamsViewModel(this, it) }
}
