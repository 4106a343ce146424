/*
 * Registers Koin factories for eight screen ViewModels, each built from repositories, the
 * Navigator and SharePref, fetched with get from whatever other modules are loaded alongside this
 * one. Four factories (marks, exam form, student work, schedule) take a SavedState that the caller
 * passes in, so resolving them needs parametersOf with that state; the other four take no
 * parameters. Any type requested with get that no loaded module provides fails when the ViewModel
 * is first created, not when this module is loaded.
 */
package di

import androidx.savedstate.SavedState
import data.localDb.dao.DatabaseDao
import navigation.Navigator
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import repository.DocumentRepository
import repository.GrowthRepository
import repository.NetworkRepository
import repository.TimetableRepository
import service.FirebaseNotificationService
import ui.attendance.tab.AttendanceRepository
import ui.batch.repository.BatchRepository
import ui.birthdayList.BirthdaysViewModel
import ui.birthdayList.repository.BirthdayListRepository
import ui.common.ExcelExport
import ui.exam.ExamFormViewModel
import ui.exam.MarksViewModel
import ui.exam.repository.ExamRepository
import ui.leave.LeaveViewModel
import ui.leave.repository.LeaveRepository
import ui.more.MoreViewModel
import ui.onlinePayment.PaymentConfirmationsViewModel
import ui.schedule.ScheduleViewModel
import ui.staff.repository.StaffRepository
import ui.student.repository.StudentRepository
import ui.student.work.StudentWorkViewModel
import utils.SharePref

val sharedModule9 = module {

    // The first parameter is the screen's saved state
    viewModel { (bundle: SavedState) ->
        MarksViewModel(
            bundle,
            get<ExamRepository>(),
            get<NetworkRepository>(),
            get<Navigator>(),
            get<SharePref>(),
            get<FirebaseNotificationService>(),
            get<DocumentRepository>(),
            get<GrowthRepository>()
        )
    }

    // Like the marks factory, this one destructures the SavedState from the parameters, so a
    // caller that omits it makes resolution fail.
    viewModel { (bundle: SavedState) ->
        ExamFormViewModel(
            bundle,
            get<ExamRepository>(),
            get<BatchRepository>(),
            get<NetworkRepository>(),
            get<Navigator>(),
            get<SharePref>()
        )
    }

    // This block has no parameter list, so the ViewModel is resolved without parametersOf; adding
    // a SavedState argument would require every caller to pass one.
    viewModel {
        MoreViewModel(
            get<NetworkRepository>(),
            get<Navigator>(),
            get<SharePref>(),
            get<DatabaseDao>()
        )
    }

    viewModel {
        LeaveViewModel(
            get<LeaveRepository>(),
            get<NetworkRepository>(),
            get<Navigator>(),
            get<SharePref>(),
            get<ExcelExport>()
        )
    }

    viewModel {
        BirthdaysViewModel(
            get<BirthdayListRepository>(),
            get<DocumentRepository>(),
            get<Navigator>(),
            get<SharePref>()
        )
    }

    // DatabaseDao is used directly here, next to the repositories, as in the more screen's
    // factory.
    viewModel {
        PaymentConfirmationsViewModel(
            get<DatabaseDao>(),
            get<NetworkRepository>(),
            get<StudentRepository>(),
            get<Navigator>(),
            get<SharePref>()
        )
    }

    viewModel { (bundle: SavedState) ->
        StudentWorkViewModel(
            bundle,
            get<StudentRepository>(),
            get<NetworkRepository>(),
            get<Navigator>(),
            get<SharePref>()
        )
    }

    // This is the factory with the most dependencies here, and each get runs again every time a
    // new instance is built.
    viewModel { (bundle: SavedState) ->
        ScheduleViewModel(
            bundle,
            get<TimetableRepository>(),
            get<BatchRepository>(),
            get<StaffRepository>(),
            get<AttendanceRepository>(),
            get<Navigator>(),
            get<SharePref>()
        )
    }

}
