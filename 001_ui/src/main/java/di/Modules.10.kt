package di

import androidx.savedstate.SavedState
import navigation.Navigator
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import repository.CourseRepository
import repository.DashboardRepository
import repository.DeviceReporter
import repository.DocumentRepository
import repository.GrowthRepository
import repository.MemberMatchRepository
import repository.NetworkRepository
import repository.StartUpRepository
import ui.admission.AdmissionApprover
import ui.admission.AdmissionViewModel
import ui.attendance.MarkAttendanceViewModel
import ui.attendance.repository.StudentAttendanceRepository
import ui.batch.repository.BatchRepository
import ui.common.ExcelExport
import ui.dueFee.repository.DueFeeRepository
import ui.enrol.JoinBatchViewModel
import ui.fee.CollectFeeViewModel
import ui.fee.WhoPaysViewModel
import ui.home.HomeViewModel
import ui.notificationHistory.NotificationHistoryRepository
import ui.settings.ProfileViewModel
import ui.student.repository.StudentRepository
import utils.SharePref

/**
 * Each platform target must supply the actual module. SharePref and MainConfig have no definition
 * in sharedModule, so another loaded module must provide them or the first get() for them fails.
 */
expect val platformModule: Module

// Shared Koin definitions; view models resolve their repositories,
// navigator and preferences from the scope.
val sharedModule = module {
    single<StartUpRepository> {
        StartUpRepositoryImpl()
    }
    single<StudentRepository> {
        StudentRepositoryImpl()
    }
    single<StudentAttendanceRepository> {
        StudentAttendanceRepositoryImpl()
    }
    single<NetworkRepository> {
        NetworkRepositoryImpl(get())
    }
    single<Navigator> {
        Navigator(get<SharePref>())
    }
    // Each positional get() resolves by the constructor parameter's type, so every parameter type
    // needs a binding.
    viewModel { HomeViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ProfileViewModel(get(), get(), get(), get()) }
    // Callers must pass a SavedState as the first definition parameter. Without it the
    // destructured handle cannot be resolved.
    viewModel { (handle: SavedState) -> MarkAttendanceViewModel(handle, get(), get(), get(), get(), get(), get(), get(), get()) }
    single<ReportService> { ReportService(get<MainConfig>()) }
    single<AdmissionApprover> { ApproveAdmissionService(get<MainConfig>()) }
    viewModel {
        // Named arguments keep these bindings correct even if the constructor's parameter order
        // changes.
        AdmissionViewModel(
            repository = get(),
            approver = get(),
            batchRepository = get(),
            studentRepository = get(),
            networkRepository = get(),
            export = get(),
            navigator = get(),
            pref = get(),
        )
    }
    // One FirestoreClient instance is shared by every repository below. Declaration order does not
    // matter because singles are created on first request.
    single<FirestoreClient> { FirestoreClientImpl(get<MainConfig>()) }
    single<DashboardRepository> { DashboardRepositoryImpl(get<NetworkRepository>(), get<FirestoreClient>()) }
    single<MemberMatchRepository> { MemberMatchRepositoryImpl(get<FirestoreClient>(), get<SharePref>()) }

    single<DocumentRepository> { DocumentRepositoryImpl(get<FirestoreClient>(), get<MainConfig>()) }
    single<GrowthRepository> { GrowthRepositoryImpl(get<FirestoreClient>(), get<DocumentRepository>()) }
    single<NotificationHistoryRepository> { NotificationHistoryRepositoryImpl(get<FirestoreClient>()) }
    single<CourseRepository> { CourseRepositoryImpl(get<FirestoreClient>()) }
    single<BatchRepository> { BatchRepositoryImpl(get<FirestoreClient>()) }

    single<DueFeeRepository> { FirebasePaymentRepositoryImpl(get(), get<SharePref>()) }
    // These types are not imported, so they are referenced by full name.
    single<ui.collectedFees.ReceiptSharing> { utils.FixedReceiptSharing() }
    viewModel { (handle: SavedState) -> JoinBatchViewModel(handle, get(), get(), get(), get(), get(), get()) }
    viewModel { WhoPaysViewModel(get(), get(), get()) }
    viewModel { (handle: SavedState) -> CollectFeeViewModel(handle, get(), get(), get(), get(), get()) }
    single<DeviceReporter> { DeviceReporterImpl(get<NetworkRepository>(), get<FirestoreClient>(), get<MainConfig>()) }
    single<ExcelExport> { ExcelExportImpl() }
}
