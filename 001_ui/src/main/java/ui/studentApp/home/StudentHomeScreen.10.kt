/*
 * Builds the student home screen's list sections as LazyListScope extensions, each adding one item
 * that passes StudentHomeUiState or StudentProfile data to a card and routes clicks to
 * StudentHomeInterActor. Click handlers are wrapped in remember keyed on the interactor, so
 * recomposition reuses the same lambda until the interactor changes. Most sections take a shared
 * gap modifier that the item extends. quizStartSection is a plain composable rather than a list
 * extension.
 */
package ui.studentApp.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.network.dto.QuizCardDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_continue
import lorriza.composeapp.generated.resources.quiz_start
import lorriza.composeapp.generated.resources.st_offline
import ui.common.DemoHomeCard
import ui.common.SyncProgressBanner
import ui.home.components.WhatsNewCardView
import ui.kit.KitHeroWithCard
import ui.quiz.student.StartButton
import ui.theme.LorrizaAppTheme
import utils.StudentProfile

// ── content ──────────────────────────────────────────────


internal fun LazyListScope.heroSection(
    profile: StudentProfile?,
    interActor: StudentHomeInterActor,
    onLanguage: () -> Unit,
    st: StudentHomeUiState,
) {
    // The hero's main content and its side card both read the same st, so one state change updates
    // both slots.
    item {
        KitHeroWithCard(
            content = { HomeHeroCard(profile, interActor, onLanguage, st) },
            card = { TodayCard(st) },
        )
    }
}

internal fun LazyListScope.whatsNewSection(
    version: String,
    gap: Modifier,
    interActor: StudentHomeInterActor,
) {
    item {
        // Stores the bound method reference so WhatsNewCardView gets the same callback object on
        // each recomposition.
        val onWhatsNew = remember(interActor) { interActor::onWhatsNewCardClick }
        WhatsNewCardView(
            versionName = version,
            modifier = gap.fillMaxWidth(),
            onSeeWhatsNew = onWhatsNew,
        )
    }
}

internal fun LazyListScope.demoSection(
    interActor: StudentHomeInterActor,
    gap: Modifier,
) {
    item {
        val onDemo = remember(interActor) { interActor::createOwnAccount }
        DemoHomeCard(onCreateAccount = onDemo, modifier = gap)
    }
}

internal fun LazyListScope.syncBannerSection(st: StudentHomeUiState, gap: Modifier) {
    item {
        SyncProgressBanner(progress = st.syncProgress, modifier = gap)
    }
}

internal fun LazyListScope.offlineSection(gap: Modifier) {
    item {
        // The modifier order matters: clip comes before background so the amber fill follows the
        // 10dp rounded corners, and padding comes last so the text is inset within the colored
        // area.
        val s = stringResource(Res.string.st_offline)
        val extraSmall = LorrizaAppTheme.textStyles.medium.extraSmall
        val playAmber = LorrizaAppTheme.colors.playAmber
        Text(
            text = s,
            modifier =
                gap.fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(LorrizaAppTheme.colors.playAmberContainer)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            color = playAmber,
            style = extraSmall,
        )
    }
}

internal fun LazyListScope.viewerSection(
    profile: StudentProfile,
    interActor: StudentHomeInterActor,
    gap: Modifier,
) {
    item {
        ViewerQuestion(
            firstName = profile.name.substringBefore(' '),
            interActor = interActor,
            modifier = gap.fillMaxWidth(),
        )
    }
}

internal fun LazyListScope.storySection(
    story: MonthStory,
    interActor: StudentHomeInterActor,
    gap: Modifier,
) {
    item {
        // Wraps onStory(true) in a no-argument lambda to match onOpen, remembered per interactor.
        val onStory = remember(interActor) { { interActor.onStory(true) } }
        MonthStoryCard(story = story, onOpen = onStory, modifier = gap.fillMaxWidth())
    }
}

internal fun LazyListScope.yourDaySection(
    st: StudentHomeUiState,
    interActor: StudentHomeInterActor,
    gap: Modifier,
) {
    item {
        // yourDay is recomputed inside the item. When it returns no rows, the item still exists
        // but draws nothing.
        val rows = yourDay(st)
        if (rows.isNotEmpty()) {
            YourDayCard(st, rows, interActor, gap.fillMaxWidth())
        }
    }
}

@Composable
internal fun quizStartSection(q: QuizCardDto, interActor: StudentHomeInterActor) {
    val s =
        stringResource(
            if (q.state == "in_progress") Res.string.quiz_continue
            else Res.string.quiz_start,
        )
    val test = q.isTest
    // Keyed on q as well, so a different quiz produces a lambda that captures the new quizId.
    val onStart = remember(interActor, q) { { interActor.onPlayQuiz(q.quizId) } }
    StartButton(
        text = s,
        isTest = test,
        onClick = onStart,
    )
}
