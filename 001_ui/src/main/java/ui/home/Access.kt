/*
 * Turns the stored user's view and add permissions, plus the institute feature configuration, into
 * a HomeAccess set of flags, then uses those flags for home-screen shortcuts. allows decides
 * whether a JobKind shortcut is shown by reading one flag, and destination picks the route and
 * optional navigation extras for a tap. Both shortcut functions take a HomeAccess, so homeAccess
 * runs first.
 */
package ui.home

import data.domain.model.FeatureConfig
import data.domain.model.InstituteType

import navigation.AppScreens
import navigation.toNavigationJson

import ui.home.model.HomeAccess
import ui.home.model.JobKind

import utils.SharePref
import utils.adminData
import utils.staffData

// ════════════════════════════════════════════════════════════════════════════
//  Access
// ════════════════════════════════════════════════════════════════════════════

internal fun SharePref.homeAccess(): HomeAccess {
    val u = currentUser
    // Admin status overrides each per-user permission check below, though feature-config gates
    // still apply.
    val isAdmin = isAdmin
    // p holds view permissions and add holds creation permissions; each HomeAccess field draws on
    // one or the other.
    val p = u.permissions.view
    val add = u.permissions.add

    // Without a stored feature config, fall back to the institute type's defaults
    val fc: FeatureConfig = featureConfig
        ?: FeatureConfig.forType(u.adminData?.instituteType ?: InstituteType.COACHING)

    // Leave needs its feature flag plus either admin status or staff data; calendar depends only
    // on the feature config.
    return HomeAccess(
        students = isAdmin || p.student,
        addStudents = isAdmin || add.student,
        addBatches = isAdmin || add.batches,
        attendance = isAdmin || p.attendance,
        staffAttendance = isAdmin || p.staffAttendance,
        fees = isAdmin || p.fee,
        // gate by BOTH the per-user permission AND the institute-type feature flag
        homework = fc.homeworkEnabled && (isAdmin || p.homeWork),
        classwork = fc.classworkEnabled && (isAdmin || p.classWork),
        giveHomework = isAdmin || add.homeWork,
        giveClasswork = isAdmin || add.classWork,
        exams = fc.examsEnabled && (isAdmin || p.exams),
        enquiries = isAdmin || p.enquiry,
        expenses = isAdmin || p.expense,
        notices = isAdmin || p.announcement,
        leave = fc.leaveManagementEnabled && (isAdmin || u.staffData != null),
        calendar = fc.instituteCalendarEnabled,
    )
}

// ════════════════════════════════════════════════════════════════════════════
//  Shortcuts
// ════════════════════════════════════════════════════════════════════════════

internal fun HomeAccess.allows(job: JobKind): Boolean = when (job) {
    // Birthdays reuse the student view flag.
    JobKind.Attendance -> attendance
    JobKind.CollectFee -> fees
    JobKind.StaffAttendance -> staffAttendance
    JobKind.Homework -> homework
    JobKind.Classwork -> classwork
    JobKind.Exams -> exams
    JobKind.Enquiries -> enquiries
    JobKind.Expenses -> expenses
    JobKind.AddStudent -> addStudents
    JobKind.Notice -> notices
    JobKind.Calendar -> calendar
    JobKind.Birthdays -> students
    JobKind.CreateBatch -> addBatches
}

/**
 * Route + navigation extras for a shortcut tap.
 */
internal fun JobKind.destination(access: HomeAccess): Pair<String, String?> = when (this) {
    // The second element is an optional serialized extras string; null means the route gets no
    // extras.
    JobKind.Attendance -> AppScreens.HomeScreen.route to null
    JobKind.CollectFee -> AppScreens.WhoPaysScreen.route to null
    JobKind.StaffAttendance -> AppScreens.HomeScreen.route to null
    // Users who may give homework open the give-work form, others the work list; extras value 0
    // marks homework and 1 classwork, both under the classwork key.
    JobKind.Homework -> (if (access.giveHomework) AppScreens.GiveWorkScreen.route
    else AppScreens.WorkListScreen.route) to 0.toNavigationJson("classwork")

    JobKind.Classwork -> (if (access.giveClasswork) AppScreens.GiveWorkScreen.route
    else AppScreens.WorkListScreen.route) to 1.toNavigationJson("classwork")

    JobKind.Exams -> AppScreens.ExamsScreen.route to null
    JobKind.Enquiries -> AppScreens.EnquiriesScreen.route to null
    JobKind.Expenses -> AppScreens.HomeScreen.route to null
    JobKind.AddStudent -> AppScreens.AddStudentScreen.route to null
    JobKind.Notice -> AppScreens.AnnouncementListScreen.route to null
    JobKind.Calendar -> AppScreens.CalendarScreen.route to null
    JobKind.Birthdays -> AppScreens.BirthdaysScreen.route to null
    JobKind.CreateBatch -> AppScreens.BatchFormScreen.route to null
}
