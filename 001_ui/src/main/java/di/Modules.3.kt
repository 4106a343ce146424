/*
 * Registers seven view model factories with Koin in one shared module, each paired with a private
 * builder function that receives the resolving scope and the caller's parameters. Five builders
 * read the first parameter as the screen's saved state and pass it on as the bundle, and two take
 * no parameters. Every builder then resolves its repositories, navigator, preferences and helpers
 * from that scope, so each of those types must be defined in some other loaded module before any
 * of these view models is requested.
 */
package di

import androidx.savedstate.SavedState
import navigation.Navigator
import org.koin.core.module.dsl.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import repository.AwardRepository
import repository.ChatRepository
import repository.DocumentRepository
import repository.FitnessTestRepository
import repository.GrowthRepository
import repository.NetworkRepository
import repository.ProductRepository
import repository.TimetableRepository
import ui.attendance.tab.AttendanceRepository
import ui.batch.repository.BatchRepository
import ui.collectedFees.ReceiptSharing
import ui.collectedFees.repository.CollectedFeeRepository
import ui.exam.repository.ExamRepository
import ui.exam.resultCard.ResultCardMaker
import ui.exam.seriesBatchDetail.SeriesBatchDetailViewModel
import ui.product.orderList.OrderListViewModel
import ui.product.productDetail.ProductDetailViewModel
import ui.staff.StaffProfileViewModel
import ui.staff.add.AddStaffViewModel
import ui.staff.repository.StaffRepository
import ui.student.profile.StudentProfileViewModel
import ui.student.repository.StudentRepository
import ui.studentApp.store.StudentStoreViewModel
import utils.SharePref

/**
 * Loading this module alone is not enough: all the dependencies the builders fetch come from
 * definitions elsewhere, and a missing one only shows up as a resolution failure when that screen
 * first asks for its view model.
 */
val sharedModule3 = module {
    // Each lambda receives the resolving scope as its receiver and the caller's parameters as q,
    // and hands both to a builder, which keeps the definitions on one line each.
    viewModel { q -> productDetailViewModel(this, q) }
    viewModel { q -> orderListViewModel(this, q) }
    viewModel { q -> studentStoreViewModel(this, q) }
    viewModel { q -> addStaffViewModel(this, q) }
    viewModel { q -> staffProfileViewModel(this, q) }
    viewModel { q -> studentProfileViewModel(this, q) }
    viewModel { q -> seriesBatchDetailViewModel(this, q) }
}

private fun productDetailViewModel(scope: Scope, holder: ParametersHolder) : ProductDetailViewModel {
    // Destructuring takes the first parameter and casts it to SavedState, so callers must pass the
    // bundle first; passing nothing or another type fails here, before any dependency is resolved.
    val (bundle: SavedState) = holder
    return ProductDetailViewModel(
        bundle = bundle,
        navigator = scope.get<Navigator>(),
        sharePref = scope.get<SharePref>(),
        productRepository = scope.get<ProductRepository>(),
        networkRepository = scope.get<NetworkRepository>()
    )
}

/**
 * Builds the view model from scope lookups alone, so no saved state is read and callers can
 * request it without parameters.
 */
private fun orderListViewModel(scope: Scope, holder: ParametersHolder) : OrderListViewModel {
    return OrderListViewModel(
        navigator = scope.get<Navigator>(),
        sharePref = scope.get<SharePref>(),
        productRepository = scope.get<ProductRepository>(),
        networkRepository = scope.get<NetworkRepository>(),
        collectedFeeRepository = scope.get<CollectedFeeRepository>()
    )
}

/**
 * Needs only navigation, preferences and the product repository, all taken from the scope.
 */
private fun studentStoreViewModel(scope: Scope, holder: ParametersHolder) : StudentStoreViewModel {
    return StudentStoreViewModel(
        navigator = scope.get<Navigator>(),
        sharePref = scope.get<SharePref>(),
        productRepository = scope.get<ProductRepository>()
    )
}

private fun addStaffViewModel(scope: Scope, holder: ParametersHolder) : AddStaffViewModel {
    // Like the product detail builder, this relies on the saved state being the first parameter
    // the caller supplies.
    val (bundle: SavedState) = holder
    return AddStaffViewModel(
        bundle = bundle,
        networkRepository = scope.get<NetworkRepository>(),
        staffRepository = scope.get<StaffRepository>(),
        studentRepository = scope.get<StudentRepository>(),
        navigator = scope.get<Navigator>(),
        sharePref = scope.get<SharePref>()
    )
}

/**
 * Resolves nine dependencies; if any of them is missing from the loaded modules, opening the staff
 * profile fails at this point.
 */
private fun staffProfileViewModel(scope: Scope, holder: ParametersHolder) : StaffProfileViewModel {
    val (bundle: SavedState) = holder
    return StaffProfileViewModel(
        bundle = bundle,
        staffRepository = scope.get<StaffRepository>(),
        networkRepository = scope.get<NetworkRepository>(),
        chatRepository = scope.get<ChatRepository>(),
        documentRepository = scope.get<DocumentRepository>(),
        navigator = scope.get<Navigator>(),
        sharePref = scope.get<SharePref>(),
        batchRepository = scope.get<BatchRepository>(),
        timetableRepository = scope.get<TimetableRepository>()
    )
}

/**
 * Builds the widest set here, fourteen arguments, including the fee repository and receipt sharing
 * helper.
 */
private fun studentProfileViewModel(scope: Scope, holder: ParametersHolder) : StudentProfileViewModel {
    val (bundle: SavedState) = holder
    return StudentProfileViewModel(
        bundle = bundle,
        studentRepository = scope.get<StudentRepository>(),
        networkRepository = scope.get<NetworkRepository>(),
        documentRepository = scope.get<DocumentRepository>(),
        collectedFeeRepository = scope.get<CollectedFeeRepository>(),
        chatRepository = scope.get<ChatRepository>(),
        fitnessTestRepository = scope.get<FitnessTestRepository>(),
        navigator = scope.get<Navigator>(),
        sharePref = scope.get<SharePref>(),
        awardRepository = scope.get<AwardRepository>(),
        attendanceRepository = scope.get<AttendanceRepository>(),
        batchRepository = scope.get<BatchRepository>(),
        receiptSharing = scope.get<ReceiptSharing>(),
        growthRepository = scope.get<GrowthRepository>()
    )
}

/**
 * Pairs exam and document access with ResultCardMaker, and reads the bundle as the first parameter
 * the same way the other saved-state builders do.
 */
private fun seriesBatchDetailViewModel(scope: Scope, holder: ParametersHolder) : SeriesBatchDetailViewModel {
    val (bundle: SavedState) = holder
    return SeriesBatchDetailViewModel(
        bundle = bundle,
        examRepository = scope.get<ExamRepository>(),
        documentRepository = scope.get<DocumentRepository>(),
        navigator = scope.get<Navigator>(),
        sharePref = scope.get<SharePref>(),
        resultCardMaker = scope.get<ResultCardMaker>()
    )
}
