/*
 * Holds a fixed set of parameterless composable lambdas, each rendering one app screen with canned
 * sample data for the store screenshots. Each lambda builds a UI state and passes it, with a
 * fakeInterActor of the matching interactor type, to the screen composable. The state comes from a
 * helper builder such as insightsState, homeShotState or chatDetailState, from SampleInstitute
 * data, or is written inline. The lambdas read only sample values and share no mutable state, so
 * they can run in any order. One lambda reuses another inside a tab frame, and several render
 * identical content.
 */
package screenshot.store

import androidx.compose.runtime.Composable
import data.network.dto.AwardBadgeDto
import screenshot.fakeInterActor
import screenshot.homeShotState
import ui.attendance.MarkAttendanceInterActor
import ui.attendance.MarkAttendanceScreen
import ui.awards.manage.AwardBadgesInterActor
import ui.awards.manage.AwardBadgesScreen
import ui.awards.manage.AwardBadgesUiState
import ui.awards.studentAwards.StudentAwardsInterActor
import ui.awards.studentAwards.StudentAwardsScreen
import ui.chat.chatDetail.ChatDetailInterActor
import ui.chat.chatDetail.ChatDetailScreen
import ui.chat.chatList.ChatListInterActor
import ui.chat.chatList.ChatListScreen
import ui.home.HomeInterActor
import ui.home.HomeScreen
import ui.insights.InsightsInterActor
import ui.insights.InsightsScreen
import ui.insights.InsightsTab
import ui.institute.InstituteSection
import ui.institute.InstituteTabFrame
import ui.notices.composer.NoticeComposerInterActor
import ui.notices.composer.NoticeComposerScreen
import ui.notices.composer.NoticeComposerUiState
import ui.onlineLecture.lectureList.OnlineLectureListInterActor
import ui.onlineLecture.lectureList.OnlineLectureListScreen
import ui.revenue.collected.CollectedInterActor
import ui.revenue.collected.CollectedScreen
import ui.revenue.collected.CollectedUiState
import ui.revenue.dues.DuesInterActor
import ui.revenue.dues.DuesScreen
import ui.revenue.dues.DuesUiState
import ui.startUp.intro.SampleInstitute
import ui.startUp.intro.attendanceState
import ui.startUp.intro.studentHomeState
import ui.student.StudentsInterActor
import ui.student.StudentsScreen
import ui.student.StudentsUiState
import ui.studentApp.announcements.StudentAnnouncementsInterActor
import ui.studentApp.announcements.StudentAnnouncementsScreen
import ui.studentApp.exams.StudentExamsInterActor
import ui.studentApp.exams.StudentExamsScreen
import ui.studentApp.fees.StudentFeesInterActor
import ui.studentApp.fees.StudentFeesScreen
import ui.studentApp.home.StudentHomeInterActor
import ui.studentApp.home.StudentHomeScreen
import ui.studentApp.homework.StudentHomeworkInterActor
import ui.studentApp.homework.StudentHomeworkScreen
import ui.studentApp.timetable.StudentTimetableInterActor
import ui.studentApp.timetable.StudentTimetableScreen

/*
 * Composable lambdas rendered by the store screenshots.
 */
internal object ComposableSingletonsStoreScreenshotsKt {
    /**
     * Shows Insights with the Overview tab selected. lambda$-1470665465 builds the same state, and
     * the Fees and Attendance variants differ only in the InsightsTab passed to insightsState.
     */
    internal val `lambda$-430508990`: @Composable () -> Unit = {
            val state = insightsState(InsightsTab.Overview)
            InsightsScreen(state, fakeInterActor<InsightsInterActor>())
        }

    /**
     * Same content as lambda$1838058691: both build homeShotState and render HomeScreen, so a
     * change to the home shot has to be made in both.
     */
    internal val `lambda$728482475`: @Composable () -> Unit = {
            val state = homeShotState()
            HomeScreen(state, fakeInterActor<HomeInterActor>())
        }

    /**
     * Identical to lambda$-342090198. lambda$2145029577 differs only by passing true to
     * earningsShot.
     */
    internal val `lambda$-1079365046`: @Composable () -> Unit = { earningsShot(false) }

    /**
     * Same call as lambda$337182056. The DuesScreen lambda at the end of the object builds its
     * DuesUiState inline instead of calling duesShot.
     */
    internal val `lambda$1407754729`: @Composable () -> Unit = { duesShot() }

    internal val `lambda$-400092792`: @Composable () -> Unit = {
            val state = insightsState(InsightsTab.Fees)
            InsightsScreen(state, fakeInterActor<InsightsInterActor>())
        }

    /**
     * Uses the no-argument NoticeComposerUiState constructor, so the composer renders with
     * whatever its default field values are.
     */
    internal val `lambda$2087026983`: @Composable () -> Unit = {
            val state = NoticeComposerUiState()
            NoticeComposerScreen(state, fakeInterActor<NoticeComposerInterActor>())
        }

    /**
     * The third argument is a predicate over a message. It is true only when senderType equals the
     * exact, case-sensitive string admin. lambda$335665274 renders the same screen with the same
     * predicate.
     */
    internal val `lambda$279179462`: @Composable () -> Unit = {
            ChatDetailScreen(chatDetailState(),
                fakeInterActor<ChatDetailInterActor>(),
                { it.senderType == "admin" })
        }

    /**
     * The twelve badge entries are written inline rather than taken from SampleInstitute.
     * isLoading is false, and canManageBadgeTypes and canAwardStudents are both true, so the state
     * grants every permission flag the state exposes.
     */
    internal val `lambda$-1528668059`: @Composable () -> Unit = {
            AwardBadgesScreen(
                AwardBadgesUiState(
                    isLoading = false,
                    badgeTypes = listOf(AwardBadgeDto(1, 1, "Star Performer", 42),
                        AwardBadgeDto(2, 2, "Perfect Attendance", 18),
                        AwardBadgeDto(3, 4, "Most Improved", 9),
                        AwardBadgeDto(4, 5, "Helping Hand", 5),
                        AwardBadgeDto(5, 6, "Test Topper", 31),
                        AwardBadgeDto(6, 17, "Best Project", 12),
                        AwardBadgeDto(7, 8, "Speed Reader", 7),
                        AwardBadgeDto(8, 9, "Maths Wizard", 22),
                        AwardBadgeDto(9, 10, "Science Star", 15),
                        AwardBadgeDto(10, 11, "Neat Handwriting", 11),
                        AwardBadgeDto(11, 15, "Class Leader", 4),
                        AwardBadgeDto(12, 18, "Sports Champion", 8)),
                    canManageBadgeTypes = true,
                    canAwardStudents = true),
                fakeInterActor<AwardBadgesInterActor>())
        }

    internal val `lambda$1838058691`: @Composable () -> Unit = {
            val state = homeShotState()
            HomeScreen(state, fakeInterActor<HomeInterActor>())
        }

    /**
     * Each SampleInstitute student is mapped through searchItem, so the list has exactly one item
     * per sample student and would be empty if there were none. canManage and canMessage are both
     * true.
     */
    internal val `lambda$-2012307890`: @Composable () -> Unit = {
        val institute = SampleInstitute
        val items = SampleInstitute.students.map { institute.searchItem(it) }
        StudentsScreen(StudentsUiState(items = items, canManage = true, canMessage = true, isLoading = false),
            fakeInterActor<StudentsInterActor>())
    }

    /**
     * Wraps the students list in the institute tab frame, offering every InstituteSection entry as
     * a tab with Students selected. The frame's content comes from invoking lambda$-2012307890, so
     * editing that lambda changes both shots.
     */
    internal val `lambda$-1021362452`: @Composable () -> Unit = {
            InstituteTabFrame(InstituteSection.entries,
                InstituteSection.Students) {
                `lambda$-2012307890`()
            }
        }

    /**
     * attendanceState is imported from the intro package, so this shot renders the same attendance
     * state that code builds.
     */
    internal val `lambda$1465757323`: @Composable () -> Unit = {
            val state = attendanceState()
            MarkAttendanceScreen(state, fakeInterActor<MarkAttendanceInterActor>())
        }

    internal val `lambda$-342090198`: @Composable () -> Unit = { earningsShot(false) }

    /**
     * The only earnings lambda that passes true. Every other call to earningsShot passes false.
     */
    internal val `lambda$2145029577`: @Composable () -> Unit = { earningsShot(true) }

    internal val `lambda$337182056`: @Composable () -> Unit = { duesShot() }

    internal val `lambda$-1470665465`: @Composable () -> Unit = {
            val state = insightsState(InsightsTab.Overview)
            InsightsScreen(state, fakeInterActor<InsightsInterActor>())
        }

    internal val `lambda$1016454310`: @Composable () -> Unit = {
            val state = insightsState(InsightsTab.Fees)
            InsightsScreen(state, fakeInterActor<InsightsInterActor>())
        }

    internal val `lambda$-791393211`: @Composable () -> Unit = {
            val state = insightsState(InsightsTab.Attendance)
            InsightsScreen(state, fakeInterActor<InsightsInterActor>())
        }
    /**
     * The chat list state comes from chatListState. The next lambda renders a conversation from
     * chatDetailState, using the same admin predicate as lambda$279179462.
     */
    internal val `lambda$1695726564`: @Composable () -> Unit = {
            ChatListScreen(chatListState(), fakeInterActor<ChatListInterActor>())
        }
    internal val `lambda$335665274`: @Composable () -> Unit = {
            ChatDetailScreen(chatDetailState(),
                fakeInterActor<ChatDetailInterActor>(),
                { it.senderType == "admin" })
        }

    /**
     * The lecture list is filled from lecturesState with a fake OnlineLectureListInterActor.
     */
    internal val `lambda$-1472182247`: @Composable () -> Unit = {
            OnlineLectureListScreen(lecturesState(), fakeInterActor<OnlineLectureListInterActor>())
        }

    /**
     * No type argument is given to fakeInterActor here or in the student-app lambdas that follow,
     * because Kotlin infers it from the screen's interactor parameter type.
     */
    internal val `lambda$1014937528`: @Composable () -> Unit = { StudentHomeScreen(studentHomeState(), fakeInterActor()) }

    internal val `lambda$-792909993`: @Composable () -> Unit = { StudentFeesScreen(studentFeesState(), fakeInterActor()) }

    internal val `lambda$1694209782`: @Composable () -> Unit = {
            StudentTimetableScreen(timetableState(), fakeInterActor())
        }

    internal val `lambda$-113637739`: @Composable () -> Unit = { StudentExamsScreen(examsState(), fakeInterActor()) }

    internal val `lambda$-1921485260`: @Composable () -> Unit = {
            StudentHomeworkScreen(homeworkState(), fakeInterActor())
        }

    internal val `lambda$565634515`: @Composable () -> Unit = { StudentAwardsScreen(awardsState(), fakeInterActor()) }

    internal val `lambda$-1242213006`: @Composable () -> Unit = { StudentAnnouncementsScreen(announcementsState(), fakeInterActor()) }

    /**
     * Builds the collected-revenue state inline. todayStamp takes the shared today value, while
     * the recent receipts and daily collections come from SampleInstitute, and isLoading is false.
     */
    internal val `lambda$-1178829792`: @Composable () -> Unit = {
        CollectedScreen(
            CollectedUiState(todayStamp = today,
                recentTransactions = SampleInstitute.recentReceipts,
                dailyCollections = SampleInstitute.batchListItems(),
                isLoading = false),
            fakeInterActor<CollectedInterActor>())
    }

    /**
     * Reuses the same batchListItems and today value as the collected shot. It sets duesTouched to
     * true and showPaidList to false, and takes its dues list from SampleInstitute.
     */
    internal val `lambda$-2118109848`: @Composable () -> Unit = {
        DuesScreen(
            DuesUiState(batches = SampleInstitute.batchListItems(),
                duesTouched = true,
                showPaidList = false,
                today = today,
                dues = SampleInstitute.dues),
            fakeInterActor<DuesInterActor>())
    }
}
