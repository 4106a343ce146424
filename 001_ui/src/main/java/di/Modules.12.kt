/*
 * Koin module that builds the view models for the student, institute, payment, admin-profile and
 * chat screens. Every factory pulls its collaborators from the Koin graph with get() when the view
 * model is created, so each dependency must already be registered in another module. Every factory
 * resolves a navigator and the SharePref. Five factories read a SavedState from the injection
 * parameters, so callers must supply one, for example through parametersOf.
 */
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
    // Takes no injection parameters; get() infers each repository type from the constructor
    // parameter it fills.
    viewModel {
        StudentsViewModel(
            studentRepository = get(),
            batchRepository = get(),
            dueFeeRepository = get(),
            growthRepository = get(),
            bulkActions = get(),
            navigator = get(),
            sharePref = get<SharePref>(),
            networkRepository = get(),
            listHelp = get(),
        )
    }

    viewModel {
        // Shares the navigator and SharePref bindings that every other factory in this module also
        // resolves.
        StudentListSendViewModel(
            repository = get(),
            navigator = get(),
            sharePref = get<SharePref>(),
        )
    }

    // Destructuring takes the first injection parameter as a SavedState; resolving this view model
    // without one fails when it is created.
    viewModel { (bundle: SavedState) ->
        StudentListPreviewViewModel(
            bundle = bundle,
            repository = get(),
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
            sharePref = get<SharePref>(),
        )
    }

    // The SavedState is forwarded unchanged as the bundle argument.
    viewModel { (bundle: SavedState) ->
        AddStudentViewModel(
            bundle = bundle,
            studentRepository = get(),
            networkRepository = get(),
            enquiryRepository = get(),
            navigator = get(),
            sharePref = get<SharePref>(),
        )
    }

    // Takes a database DAO directly, alongside the repositories.
    viewModel { (bundle: SavedState) ->
        PaymentDetailsViewModel(
            bundle = bundle,
            databaseDao = get(),
            studentRepository = get(),
            networkRepository = get(),
            navigator = get(),
            sharePref = get<SharePref>(),
        )
    }

    viewModel {
        // Needs no saved arguments; only navigation, network access and preferences.
        EditAdminProfileViewModel(
            navigator = get(),
            networkRepository = get(),
            sharePref = get<SharePref>(),
        )
    }

    viewModel { (bundle: SavedState) ->
        FeePaymentsViewModel(
            bundle = bundle,
            networkRepository = get(),
            navigator = get(),
            sharePref = get<SharePref>(),
        )
    }

    viewModel {
        ChatListViewModel(
            chatRepository = get(),
            localDatabase = get(),
            navigator = get(),
            sharePref = get<SharePref>(),
            chatToolsRepository = get(),
        )
    }

    // The SavedState is passed by name as arguments, so its position in the constructor call has
    // no effect.
    viewModel { (bundle: SavedState) ->
        ChatDetailViewModel(
            chatRepository = get(),
            localDatabase = get(),
            navigator = get(),
            sharePref = get<SharePref>(),
            arguments = bundle,
        )
    }
}
