/*
 * Produces the ordered list of tiles for the "More" tab. It reads the current user, the admin
 * flags, the permission sets and the feature config from SharePref, then runs a fixed sequence of
 * checks. Each check that passes appends one MoreEntry holding an id, a group, a route and
 * optional params. Feature flags narrow tiles alongside permissions, and isAdmin stands in for
 * most view permissions but never for a feature flag.
 */
package ui.more

import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import navigation.AppScreens
import navigation.toNavigationJson
import ui.quiz.common.canViewQuiz
import ui.quiz.common.quizOn
import utils.SharePref
import utils.adminData
import utils.canUseChat
import utils.canUseDoubts
import utils.canUseOnlineClasses
import utils.canUseQuestionBank
import utils.staffData

/**
 * Builds the "More" tab catalog for the current user: one [MoreEntry] per
 * tile they can see, grouped by [MoreGroup].
 */
object MoreCatalog {

    /**
     * The result keeps the order of the checks below, and each MoreId is passed to put in only one
     * place, so no id can appear twice.
     */
    fun entries(sharePref: SharePref): List<MoreEntry> {
        val user = sharePref.currentUser
        val isAdmin = sharePref.isAdmin
        // canEdit comes from hasAdminAccess and is separate from isAdmin; some tiles, such as
        // Timetable, Insights and StaffLog, look only at canEdit.
        val canEdit = sharePref.hasAdminAccess
        val staff = user.staffData
        // Only view permissions are aliased here; add and delete permissions are read from
        // user.permissions directly.
        val perms = user.permissions.view

        // A null feature config falls back to the institute-type defaults.
        val features = sharePref.featureConfig
            ?: FeatureConfig.forType(user.adminData?.instituteType ?: InstituteType.COACHING)

        return buildList {
            // Local helper that only appends; params stays null unless a tile passes navigation
            // arguments.
            fun put(id: MoreId, group: MoreGroup, route: String, params: String? = null) =
                add(MoreEntry(id, group, route, params))

            // People
            if (isAdmin || perms.student) put(MoreId.Students, MoreGroup.People, AppScreens.StudentsScreen.route)
            if (isAdmin || perms.batches) put(MoreId.Batches, MoreGroup.People, AppScreens.BatchesScreen.route)
            if (isAdmin || perms.staff) put(MoreId.Staff, MoreGroup.People, AppScreens.StaffListScreen.route)
            if (isAdmin || perms.enquiry) put(MoreId.Enquiries, MoreGroup.People, AppScreens.EnquiriesScreen.route)
            // Admission forms are gated on the add-student permission rather than the view one.
            if (isAdmin || user.permissions.add.student) put(MoreId.AdmissionForms, MoreGroup.People, AppScreens.AdmissionScreen.route)

            // Academics
            if (isAdmin || perms.attendance) put(MoreId.Attendance, MoreGroup.Daily, AppScreens.HomeScreen.route)
            // Attendance, StaffAttendance and Fees all carry HomeScreen's route, so they differ
            // only by id.
            if (isAdmin || perms.staffAttendance) put(MoreId.StaffAttendance, MoreGroup.Daily, AppScreens.HomeScreen.route)
            // Either the fee or the expense view permission is enough to show Fees.
            if (isAdmin || perms.fee || perms.expense) put(MoreId.Fees, MoreGroup.Daily, AppScreens.HomeScreen.route)
            // Each half pairs a feature flag with its own permission. For example, with homework
            // disabled but classwork enabled and the classWork view permission granted, the Work
            // tile still appears.
            if ((features.homeworkEnabled && (isAdmin || perms.homeWork)) ||
                (features.classworkEnabled && (isAdmin || perms.classWork))
            ) put(MoreId.Work, MoreGroup.Daily, AppScreens.WorkListScreen.route)

            // Lesson plans depend on the institute type.
            val instituteType = user.adminData?.instituteType
            // This call receives the raw, possibly null instituteType, not the COACHING fallback
            // used to pick features above.
            if (features.lessonPlanOn(instituteType) && (isAdmin || perms.classWork || user.permissions.add.classWork)) {
                put(MoreId.LessonPlans, MoreGroup.Daily, AppScreens.LessonPlanScreen.route)
            }

            if (features.examsEnabled && (isAdmin || perms.exams)) put(MoreId.Exams, MoreGroup.Daily, AppScreens.ExamsScreen.route)
            // Timetable page requires both timetable and subjects to be
            // enabled for the institute.
            val timetableEnabled = features.timetableEnabled && features.subjectsEnabled
            // canEdit splits these two tiles: editors get the all-batches timetable, and everyone
            // else needs a staff id to get their own schedule.
            if (timetableEnabled && canEdit) put(MoreId.Timetable, MoreGroup.Teaching, AppScreens.AllBatchesTimetableScreen.route)
            if (timetableEnabled && staff?.staffId != null && !canEdit) {
                // The staff id is passed as navigation JSON under the key "staffId".
                put(MoreId.MySchedule, MoreGroup.Teaching, AppScreens.ScheduleScreen.route,
                    staff.staffId!!.toNavigationJson("staffId"))
            }
            if (features.studyMaterialEnabled && (isAdmin || perms.studyMaterial)) put(MoreId.StudyMaterial, MoreGroup.Teaching, AppScreens.StudyMaterialScreen.route)
            if (features.onlineTeachingEnabled && user.canUseOnlineClasses) put(MoreId.OnlineClasses, MoreGroup.Teaching, AppScreens.OnlineLectureListScreen.route)
            // Editors, or anyone with the add, view or delete courses permission, see Courses.
            if (features.coursesEnabled && (canEdit || user.permissions.add.courses || perms.courses || user.permissions.delete.courses)) {
                put(MoreId.Courses, MoreGroup.Teaching, AppScreens.CourseListScreen.route)
            }
            // Quizzes are gated by sharePref.quizOn() instead of a flag in features.
            if (sharePref.quizOn() && user.canViewQuiz) put(MoreId.Quizzes, MoreGroup.Teaching, AppScreens.QuizListScreen.route)
            // QuestionBank shares its condition with QuestionPapers but is given an empty route
            // string.
            if ((isAdmin || staff != null) && user.canUseQuestionBank) put(MoreId.QuestionBank, MoreGroup.Teaching, "")
            if ((isAdmin || staff != null) && user.canUseQuestionBank) put(MoreId.QuestionPapers, MoreGroup.Teaching, AppScreens.QuestionPapersScreen.route)
            // Doubts need the feature flag, admin or a staff profile, and canUseDoubts all at
            // once.
            if (features.doubtsEnabled && (isAdmin || staff != null) && user.canUseDoubts) put(MoreId.Doubts, MoreGroup.Teaching, AppScreens.DoubtsInboxScreen.route)

            // Engagement
            if (isAdmin || perms.announcement) put(MoreId.Notices, MoreGroup.Messages, AppScreens.AnnouncementListScreen.route)
            if (features.chatEnabled && user.canUseChat) put(MoreId.Chat, MoreGroup.Messages, AppScreens.ChatListScreen.route)
            // Birthdays reuse the student view permission instead of having one of their own.
            if (isAdmin || perms.student) put(MoreId.Birthdays, MoreGroup.Messages, AppScreens.BirthdaysScreen.route)
            if (features.photoGalleryEnabled && (isAdmin || perms.gallery)) put(MoreId.Gallery, MoreGroup.Messages, AppScreens.GalleryListScreen.route)
            if (features.awardsEnabled && (canEdit || user.permissions.add.awards || perms.awards || user.permissions.delete.awards)) {
                put(MoreId.Awards, MoreGroup.Messages, AppScreens.AwardBadgesScreen.route)
            }
            if (features.suggestionBoxEnabled && canEdit) put(MoreId.Suggestions, MoreGroup.Messages, AppScreens.SuggestionBoxScreen.route)

            // Office
            if (features.leaveManagementEnabled && (isAdmin || staff != null)) put(MoreId.Leave, MoreGroup.Office, AppScreens.LeaveScreen.route)
            // Calendar has no permission check; the feature flag alone decides it.
            if (features.instituteCalendarEnabled) put(MoreId.Calendar, MoreGroup.Office, AppScreens.CalendarScreen.route)
            if (canEdit) put(MoreId.Insights, MoreGroup.Office, AppScreens.InsightsScreen.route)
            if (canEdit) put(MoreId.StaffLog, MoreGroup.Office, AppScreens.StaffLogScreen.route)
            if (features.manualPaymentEnabled && (isAdmin || perms.fee)) put(MoreId.PaymentConfirmations, MoreGroup.Office, AppScreens.PaymentConfirmationsScreen.route)
            // Online payments need isAdmin itself; no permission substitutes for it.
            if (isAdmin && features.onlinePaymentEnabled) put(MoreId.OnlinePayments, MoreGroup.Office, AppScreens.OnlinePaymentListScreen.route)
            if (features.productStoreEnabled && (isAdmin || perms.product)) put(MoreId.Store, MoreGroup.Office, AppScreens.ProductListScreen.route)

            // Account
            if (isAdmin) put(MoreId.Profile, MoreGroup.Account, AppScreens.EditAdminProfileScreen.route)
            // Settings is added unconditionally, so the list is never empty and always ends with
            // it.
            put(MoreId.Settings, MoreGroup.Account, "")
        }
    }
}
