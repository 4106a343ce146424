package ui.studentApp.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.network.dto.StudentAwardsDto
import data.network.dto.MyCourseDto
import ui.awards.common.AwardsCard
import ui.quiz.common.QuizInviteCard
import ui.quiz.common.quizMetaLine
import ui.kit.KitStatRow
import ui.kit.KitButton
import data.network.dto.QuizCardDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sh_stat_streak
import lorriza.composeapp.generated.resources.sh_stat_classes
import lorriza.composeapp.generated.resources.sh_stat_homework
import lorriza.composeapp.generated.resources.sh_action_call
import lorriza.composeapp.generated.resources.sh_action_whatsapp
import lorriza.composeapp.generated.resources.sh_action_map
import ui.courses.learner.ContinueCourseCard
import ui.notices.student.StudentNoticeStrip
import utils.StudentProfile

@Composable
internal fun homeTabAwardsItem(
    awards: StudentAwardsDto,
    interActor: StudentHomeInterActor,
    gap: Modifier,
) {
    // The gap modifiers come first in the chain, ahead of fillMaxWidth.
    AwardsCard(awards = awards, onViewAll = interActor::onAwardsViewAll, modifier = gap.fillMaxWidth())
}

@Composable
internal fun homeTabContinueCourseItem(
    continueCourse: MyCourseDto,
    interActor: StudentHomeInterActor,
    gap: Modifier,
) {
    ContinueCourseCard(
        course = continueCourse,
        onClick = { interActor.onContinueCourse(continueCourse.courseId) },
        modifier = gap.fillMaxWidth(),
    )
}

@Composable
internal fun homeTabEverythingItem(
    uiState: StudentHomeUiState,
    interActor: StudentHomeInterActor,
    gap: Modifier,
) {
    Column {
        EverythingRow(
            s = uiState,
            interActor = interActor,
            modifier = gap.fillMaxWidth(),
        )
        // The 24dp spacer sits outside gap, so the space under the last card stays fixed whatever
        // gap adds.
        Spacer(Modifier.height(24.dp))
    }
}

// Builds the home tab's list; most sections are added only when their data or feature flag is present.
internal fun LazyListScope.homeTabContent(
    uiState: StudentHomeUiState,
    profile: StudentProfile?,
    rewards: AttendanceRewards,
    interActor: StudentHomeInterActor,
    onLanguage: () -> Unit,
    gap: Modifier,
    appOfflineDelegate: State<Boolean>,
) {
    // 1. Profile card.
    // Unlike the cards below, the profile card gets no gap modifier and takes a possibly null
    // profile.
    heroSection(profile, interActor, onLanguage, uiState)

    // 1b. "What's new" banner for a release version the student hasn't seen yet.
    uiState.unseenWhatsNewVersion?.let { version ->
        whatsNewSection(version, gap, interActor)
    }

    // 2. Quick Actions — always on.
    item { homeTabActionsItem(interActor, gap) }

    // 3. Stats.
    item { homeTabStatsItem(uiState, gap) }

    // 3b. Offline banner — only when the home data is offline and the app-wide offline
    //     state isn't already set.
    if (uiState.offline && !appOfflineDelegate.value) {
        // Stable keys on conditional items let the list keep scroll position and item state when
        // the banners above appear or vanish. Keys must stay unique across the list, or Compose
        // throws at runtime.
        offlineSection(gap)
    }

    // 3c. Viewer-mode picker — only when no viewer is selected and a profile is available.
    if (uiState.viewer == null && profile != null) {
        // profile is non-null here, as guaranteed by the condition above.
        viewerSection(profile, interActor, gap)
    }

    // 3d. Month story preview, when there is one.
    monthStory(uiState)?.let { story ->
        storySection(story, interActor, gap)
    }

    // 4. Your Day timeline — card always present.
    yourDaySection(uiState, interActor, gap)

    // 4b. Quiz card — the first quiz whose state is new or in_progress.
    uiState.quizzes?.quizzes?.firstOrNull { it.state == "new" || it.state == "in_progress" }?.let { quiz ->
        item(key = "quiz_${quiz.quizId}") { homeTabQuizItem(quiz, gap, interActor) }
    }

    // 5. Celebration banner — only the first one is shown.
    uiState.celebrations.firstOrNull()?.let { c ->
        item(key = "celebration_${c.key}_${c.value}") {
            CelebrationFor(c, uiState, interActor, Modifier.padding(horizontal = 16.dp).padding(top = 16.dp))
        }
    }

    // 6. Smart-notices preview — only when the feature is enabled.
    if (uiState.smartNoticesEnabled) {
        item { StudentNoticeStrip(gap) }
    }

    // 6a. Batch items — only when there are any.
    if (uiState.batchStudentItems.isNotEmpty()) {
        item { FeesCard(uiState, interActor) }
    }

    // 6b. Attendance rewards panel — only when there's any history at all.
    if (rewards.hasHistory) {
        item { ClassesCard(rewards, { interActor.onProgressSection(0) }, gap) }
    }

    // 6c. Exam highlight card.
    uiState.exam?.let { exam ->
        item { ExamCard(exam, { interActor.onProgressSection(2) }, gap) }
    }

    // 6d. Awards — only when enabled and the student has at least one.
    val awards = uiState.awards
    // The awards value is copied to a local so the null check smart-casts it. A total of zero
    // hides the card just as a missing value does.
    if (uiState.awardsEnabled && awards != null && awards.total > 0) {
        item { homeTabAwardsItem(awards, interActor, gap) }
    }

    // 6e. Continue-learning card — only when courses are enabled and there's a course to continue.
    val continueCourse = uiState.continueCourse
    // The local copy lets the null check smart-cast continueCourse for the call below.
    if (uiState.coursesEnabled && continueCourse != null) {
        item { homeTabContinueCourseItem(continueCourse, interActor, gap) }
    }

    // 7. Bottom row — full-width "Everything" card.
    item { homeTabEverythingItem(uiState, interActor, gap) }
}

// Quick actions: reach the institute by call, WhatsApp or map.
@Composable
internal fun homeTabActionsItem(interActor: StudentHomeInterActor, gap: Modifier) {
    Row(gap.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        KitButton(stringResource(Res.string.sh_action_call), interActor::onCallInstitute, Modifier.weight(1f))
        KitButton(stringResource(Res.string.sh_action_whatsapp), interActor::onWhatsAppInstitute, Modifier.weight(1f))
        KitButton(stringResource(Res.string.sh_action_map), interActor::onMapInstitute, Modifier.weight(1f))
    }
}

// Stats: the current streak, classes attended and open homework.
@Composable
internal fun homeTabStatsItem(uiState: StudentHomeUiState, gap: Modifier) {
    KitStatRow(
        listOf(
            "${uiState.attendanceRewards.currentStreak}" to stringResource(Res.string.sh_stat_streak),
            "${uiState.attendanceRewards.totalPresent}" to stringResource(Res.string.sh_stat_classes),
            "${uiState.pendingHomework}" to stringResource(Res.string.sh_stat_homework),
        ),
        gap,
    )
}

// The invite of a quiz that is new or in progress, with its start button.
@Composable
internal fun homeTabQuizItem(quiz: QuizCardDto, gap: Modifier, interActor: StudentHomeInterActor) {
    QuizInviteCard(
        title = quiz.title,
        meta = quizMetaLine(quiz.subject, quiz.questionCount),
        isTest = quiz.isTest,
        isNew = quiz.state == "new",
        modifier = gap.fillMaxWidth(),
    ) { quizStartSection(quiz, interActor) }
}
