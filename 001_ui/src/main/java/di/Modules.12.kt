package di

import androidx.savedstate.SavedState
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import ui.adminProfile.EditAdminProfileViewModel
import ui.chat.chatDetail.ChatDetailViewModel
import ui.chat.chatList.ChatListViewModel
import ui.institute.InstituteViewModel
import ui.payment.details.PaymentDetailsViewModel
import ui.settings.feePayments.FeePaymentsViewModel
import ui.student.StudentsViewModel
import ui.student.add.AddStudentViewModel
import ui.student.listhelp.StudentListPreviewViewModel
import ui.student.listhelp.StudentListSendViewModel
import utils.SharePref

// View model factories; screens that take arguments receive their SavedState as the first parameter.
val sharedModule12 = module {
    // Each get() is looked up by the constructor parameter's type when the view model is first
    // created. A missing binding fails then, not when this module loads.
    viewModel {
        StudentsViewModel(
            repository = get(),
            batchRepository = get(),
            dueFeeRepository = get(),
            growthRepository = get(),
            bulkActions = get(),
            navigator = get(),
            pref = get<SharePref>(),
            networkRepository = get(),
            listHelpRepository = get(),
        )
    }

    // The explicit type argument makes this lookup ask for the SharePref binding rather than
    // relying on the inferred parameter type.
    viewModel {
        StudentListSendViewModel(
            listHelpRepository = get(),
            navigator = get(),
            sharePref = get<SharePref>(),
        )
    }

    // The SavedState comes from the parameters the caller supplies when requesting this view
    // model. Requesting it without one fails when the view model is created, not at compile time.
    viewModel { (bundle: SavedState) ->
        StudentListPreviewViewModel(
            savedStateHandle = bundle,
            listHelpRepository = get(),
            networkRepository = get(),
            documentRepository = get(),
            navigator = get(),
            sharePref = get<SharePref>(),
        )
    }

    viewModel {
        InstituteViewModel(
            enquiryRepository = get(),
            admissionRepository = get(),
            navigator = get(),
            pref = get<SharePref>(),
        )
    }

    viewModel { (bundle: SavedState) ->
        AddStudentViewModel(
            savedStateHandle = bundle,
            repository = get(),
            networkRepository = get(),
            enquiryRepository = get(),
            navigator = get(),
            pref = get<SharePref>(),
        )
    }

    viewModel { (bundle: SavedState) ->
        PaymentDetailsViewModel(
            savedStateHandle = bundle,
            dao = get(),
            repository = get(),
            networkRepository = get(),
            navigator = get(),
            pref = get<SharePref>(),
        )
    }

    viewModel {
        EditAdminProfileViewModel(
            navigator = get(),
            repository = get(),
            pref = get<SharePref>(),
        )
    }

    viewModel { (bundle: SavedState) ->
        FeePaymentsViewModel(
            savedStateHandle = bundle,
            repository = get(),
            navigator = get(),
            pref = get<SharePref>(),
        )
    }

    viewModel {
        ChatListViewModel(
            repository = get(),
            db = get(),
            navigator = get(),
            pref = get<SharePref>(),
            toolsRepository = get(),
        )
    }

    // Named arguments make the constructor's argument order irrelevant here. Only SavedState's
    // position among the caller's parameters matters.
    viewModel { (bundle: SavedState) ->
        ChatDetailViewModel(
            repository = get(),
            db = get(),
            navigator = get(),
            pref = get<SharePref>(),
            savedStateHandle = bundle,
        )
    }
}
