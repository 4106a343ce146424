/*
 * Holds one object whose fields are ready-made composable lambdas, each drawing a single app
 * screen with fixed state and an interactor from fakeInterActor, so screenshots need no live data.
 * Each field is built once when the object initialises, then cast to a plain @Composable () ->
 * Unit so it fits any content slot. No lambda reads or writes shared state, so no call order is
 * needed. Several screens appear two or three times, with identical bodies but distinct integer
 * keys.
 */
package screenshot.store

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import screenshot.deskState
import screenshot.fakeInterActor
import screenshot.homeShotState
import ui.announcement.AnnouncementListInterActor
import ui.announcement.AnnouncementListScreen
import ui.attendance.MarkAttendanceInterActor
import ui.attendance.MarkAttendanceScreen
import ui.fee.CollectFeeInterActor
import ui.fee.CollectFeeScreen
import ui.home.HomeInterActor
import ui.home.HomeScreen
import ui.insights.InsightsInterActor
import ui.insights.InsightsScreen
import ui.insights.InsightsTab
import ui.notices.composer.NoticeComposerInterActor
import ui.notices.composer.NoticeComposerScreen
import ui.notices.composer.NoticeComposerUiState
import ui.quiz.list.QuizListInterActor
import ui.quiz.list.QuizListScreen
import ui.startUp.intro.attendanceState
import ui.startUp.welcome.WelcomeInterActor
import ui.startUp.welcome.WelcomeScreen
import ui.startUp.welcome.WelcomeUiState
import ui.studentApp.announcements.StudentAnnouncementsInterActor
import ui.studentApp.announcements.StudentAnnouncementsScreen
import ui.studentApp.exams.StudentExamsInterActor
import ui.studentApp.exams.StudentExamsScreen
import ui.studentApp.fees.StudentFeesInterActor
import ui.studentApp.fees.StudentFeesScreen

/** Shared composable lambdas rendering the screens used in the store listing screenshots. */
object `ComposableSingletons$ListingScreenshotsKt` {
    /**
     * The JvmName annotation fixes the JVM getter name, so anything calling the getter by that
     * name breaks if this string is edited, but not if only the Kotlin property is renamed. For
     * composableLambdaInstance, the first argument is the key and false is the tracked flag, so
     * the instance is untracked; no key in this object is repeated.
     */
    @get:JvmName("getLambda\$1450085531\$Lorriza_composeApp")
    internal val homeLambda1 = composableLambdaInstance(
        1450085531,
        false,
        @Composable {
            // homeShotState comes from the screenshot package and also feeds homeLambda2, so
            // editing it changes both home shots.
            HomeScreen(homeShotState(), fakeInterActor<HomeInterActor>())
        }
    ) as @Composable () -> Unit

    /**
     * For a negative key the getter name has an underscore where the key has its minus sign, for
     * example -490496483 becomes _490496483.
     */
    @get:JvmName("getLambda\$_490496483\$Lorriza_composeApp")
    internal val feeLambda1 = composableLambdaInstance(
        -490496483,
        false,
        @Composable {
            // feeLambda2 passes the same deskState and interactor type, so the two fee lambdas
            // draw the same content.
            CollectFeeScreen(deskState(), fakeInterActor<CollectFeeInterActor>())
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$_1460787490\$Lorriza_composeApp")
    internal val welcomeLambda1 = composableLambdaInstance(
        -1460787490,
        false,
        @Composable {
            // WelcomeUiState is built with no arguments, so this shot shows whatever defaults that
            // class declares.
            WelcomeScreen(WelcomeUiState(), fakeInterActor<WelcomeInterActor>())
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$1863888799\$Lorriza_composeApp")
    internal val insightsLambda1 = composableLambdaInstance(
        1863888799,
        false,
        @Composable {
            // Passing InsightsTab.Overview selects the tab shown; insightsLambda2 repeats it, so
            // changing the tab here alters only this lambda.
            InsightsScreen(insightsState(InsightsTab.Overview), fakeInterActor<InsightsInterActor>())
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$893597792\$Lorriza_composeApp")
    internal val quizLambda1 = composableLambdaInstance(
        893597792,
        false,
        @Composable {
            // quizState is not imported, so it resolves inside screenshot.store, as do
            // noticesState, duesShot, studentFeesState, examsState and announcementsState.
            QuizListScreen(quizState(), fakeInterActor<QuizListInterActor>())
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$_1046984222\$Lorriza_composeApp")
    internal val noticesLambda1 = composableLambdaInstance(
        -1046984222,
        false,
        @Composable {
            AnnouncementListScreen(noticesState(), fakeInterActor<AnnouncementListInterActor>())
        }
    ) as @Composable () -> Unit

    /**
     * The body matches homeLambda1 but has its own key and getter; because the state call sits
     * inside the body, it runs again on each composition.
     */
    @get:JvmName("getLambda\$364400907\$Lorriza_composeApp")
    internal val homeLambda2 = composableLambdaInstance(
        364400907,
        false,
        @Composable {
            HomeScreen(homeShotState(), fakeInterActor<HomeInterActor>())
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$2091545869\$Lorriza_composeApp")
    internal val attendanceLambda1 = composableLambdaInstance(
        2091545869,
        false,
        @Composable {
            // attendanceState is imported from ui.startUp.intro, not the screenshot package, so
            // editing the intro screen's sample state also changes this shot.
            MarkAttendanceScreen(attendanceState(), fakeInterActor<MarkAttendanceInterActor>())
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$807634702\$Lorriza_composeApp")
    internal val feeLambda2 = composableLambdaInstance(
        807634702,
        false,
        @Composable {
            CollectFeeScreen(deskState(), fakeInterActor<CollectFeeInterActor>())
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$_476276465\$Lorriza_composeApp")
    internal val duesLambda1 = composableLambdaInstance(
        -476276465,
        false,
        @Composable {
            // duesShot takes no arguments and picks its own screen, state and interactor, unlike
            // the other lambdas, which name them here.
            duesShot()
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$_1760187632\$Lorriza_composeApp")
    internal val insightsLambda2 = composableLambdaInstance(
        -1760187632,
        false,
        @Composable {
            InsightsScreen(insightsState(InsightsTab.Overview), fakeInterActor<InsightsInterActor>())
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$_33042670\$Lorriza_composeApp")
    internal val noticesLambda2 = composableLambdaInstance(
        -33042670,
        false,
        @Composable {
            AnnouncementListScreen(noticesState(), fakeInterActor<AnnouncementListInterActor>())
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$_1316953837\$Lorriza_composeApp")
    internal val quizLambda2 = composableLambdaInstance(
        -1316953837,
        false,
        @Composable {
            QuizListScreen(quizState(), fakeInterActor<QuizListInterActor>())
        }
    ) as @Composable () -> Unit

    /**
     * studentFeesLambda2 has the same body, so changes to studentFeesState reach both student fee
     * shots.
     */
    @get:JvmName("getLambda\$_748136804\$Lorriza_composeApp")
    internal val studentFeesLambda1 = composableLambdaInstance(
        -748136804,
        false,
        @Composable {
            StudentFeesScreen(studentFeesState(), fakeInterActor<StudentFeesInterActor>())
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$_2032047971\$Lorriza_composeApp")
    internal val studentExamsLambda1 = composableLambdaInstance(
        -2032047971,
        false,
        @Composable {
            // examsState is also shared with studentExamsLambda2 further down.
            StudentExamsScreen(examsState(), fakeInterActor<StudentExamsInterActor>())
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$979008158\$Lorriza_composeApp")
    internal val studentAnnouncementsLambda1 = composableLambdaInstance(
        979008158,
        false,
        @Composable {
            // announcementsState also feeds studentAnnouncementsLambda2, the last field in this
            // object.
            StudentAnnouncementsScreen(announcementsState(), fakeInterActor<StudentAnnouncementsInterActor>())
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$917256813\$Lorriza_composeApp")
    internal val studentFeesLambda2 = composableLambdaInstance(
        917256813,
        false,
        @Composable {
            StudentFeesScreen(studentFeesState(), fakeInterActor<StudentFeesInterActor>())
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$_1474393710\$Lorriza_composeApp")
    internal val studentExamsLambda2 = composableLambdaInstance(
        -1474393710,
        false,
        @Composable {
            StudentExamsScreen(examsState(), fakeInterActor<StudentExamsInterActor>())
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$_535862095\$Lorriza_composeApp")
    internal val noticeComposerLambda1 = composableLambdaInstance(
        -535862095,
        false,
        @Composable {
            // NoticeComposerUiState is built with no arguments, so the composer shows its default,
            // unfilled state.
            NoticeComposerScreen(NoticeComposerUiState(), fakeInterActor<NoticeComposerInterActor>())
        }
    ) as @Composable () -> Unit

    /**
     * This is the third lambda drawing AnnouncementListScreen with noticesState; each of the three
     * is a separate instance with its own key.
     */
    @get:JvmName("getLambda\$402669520\$Lorriza_composeApp")
    internal val noticesLambda3 = composableLambdaInstance(
        402669520,
        false,
        @Composable {
            AnnouncementListScreen(noticesState(), fakeInterActor<AnnouncementListInterActor>())
        }
    ) as @Composable () -> Unit

    @get:JvmName("getLambda\$1341201135\$Lorriza_composeApp")
    internal val studentAnnouncementsLambda2 = composableLambdaInstance(
        1341201135,
        false,
        @Composable {
            // Any new screen added here needs a key not used by any other field and a matching
            // getter name, following the pattern above.
            StudentAnnouncementsScreen(announcementsState(), fakeInterActor<StudentAnnouncementsInterActor>())
        }
    ) as @Composable () -> Unit
}
