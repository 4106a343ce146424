/*
 * Registers Koin factory definitions that build each screen's view model from the repositories,
 * navigator and preferences held in the container. Nothing is built when the module loads. Each
 * definition runs only when its view model is requested, so every get here needs a matching
 * definition in the same Koin application, or creation fails at runtime. Two definitions also take
 * a SavedState that the caller passes in.
 */
package di

import androidx.savedstate.SavedState

import database.LocalDatabase
import navigation.Navigator
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import repository.AwardRepository
import repository.DocumentRepository
import repository.NetworkRepository
import repository.NoticeRepository
import repository.QuestionPaperRepository
import repository.SuggestionRepository
import repository.TimetableRepository
import service.FirebaseNotificationService
import ui.attendance.tab.AttendanceRepository
import ui.awards.manage.AwardBadgesViewModel
import ui.batch.BatchViewModel
import ui.batch.repository.BatchRepository
import ui.calendar.CalendarViewModel
import ui.calendar.repository.CalendarRepository
import ui.calendar.staffTask.StaffTaskViewModel
import ui.dueFee.repository.DueFeeRepository
import ui.lessonPlan.LessonPlanViewModel
import ui.messageSender.AppReach
import ui.notices.composer.NoticeComposerViewModel
import ui.questionPapers.QuestionPapersViewModel
import ui.staff.repository.StaffRepository
import ui.student.repository.StudentRepository
import ui.studyMaterial.StudyMaterialViewModel
import ui.suggestion.SuggestionBoxViewModel

import utils.SharePref

/**
 * Lookups happen at creation time, so this module can be listed in any order beside the modules
 * that define these repositories.
 */
val sharedModule4 = module {
    // The destructured SavedState comes from parametersOf at the injection site. Requesting this
    // view model without that parameter fails, because no default is given.
    viewModel { (bundle: SavedState) ->
        BatchViewModel(
            bundle,
            get<BatchRepository>(),
            get<NetworkRepository>(),
            get<DocumentRepository>(),
            get<Navigator>(),
            get<SharePref>(),
            get<StudentRepository>(),
            get<AttendanceRepository>(),
            get<TimetableRepository>(),
            get<StaffRepository>(),
            get<DueFeeRepository>()
        )
    }

    viewModel {
        CalendarViewModel(
            get<CalendarRepository>(),
            get<NetworkRepository>(),
            get<Navigator>(),
            get<SharePref>()
        )
    }
    // This takes the same four dependencies in the same order as the calendar definition above. A
    // change to one constructor is not carried over to the other.
    viewModel {
        StaffTaskViewModel(
            get<CalendarRepository>(),
            get<NetworkRepository>(),
            get<Navigator>(),
            get<SharePref>()
        )
    }
    viewModel {
        StudyMaterialViewModel(
            get<LocalDatabase>(),
            get<NetworkRepository>(),
            get<BatchRepository>(),
            get<Navigator>(),
            get<SharePref>()
        )
    }

    // Unlike the study-material definition, this one also needs the notification service, so that
    // service must be defined elsewhere in the graph.
    viewModel {
        LessonPlanViewModel(
            get<LocalDatabase>(),
            get<NetworkRepository>(),
            get<BatchRepository>(),
            get<Navigator>(),
            get<SharePref>(),
            get<FirebaseNotificationService>()
        )
    }

    viewModel {
        SuggestionBoxViewModel(
            get<SuggestionRepository>(),
            get<Navigator>(),
            get<SharePref>()
        )
    }
    viewModel {
        AwardBadgesViewModel(
            get<AwardRepository>(),
            get<Navigator>(),
            get<SharePref>(),
            get<StudentRepository>()
        )
    }
    viewModel {
        QuestionPapersViewModel(
            get<QuestionPaperRepository>(),
            get<NetworkRepository>(),
            get<Navigator>()
        )
    }
    // As with the batch view model, the caller must pass a SavedState in parametersOf. It becomes
    // the constructor's first argument.
    viewModel { (bundle: SavedState) ->
        NoticeComposerViewModel(
            bundle,
            get<NoticeRepository>(),
            get<NetworkRepository>(),
            get<BatchRepository>(),
            get<Navigator>(),
            get<SharePref>(),
            get<AppReach>()
        )
    }
}
