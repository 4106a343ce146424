/*
 * Renders one home-screen celebration card, choosing an emoji, localized title and body, accent
 * tint and action for each celebration variant, and handing them to CelebrationCard. Every card's
 * onDone reports the celebration through interActor.onCelebrationDone. Most actions first dismiss
 * the card and then navigate; the perfect-month action instead shares an attendance certificate
 * and leaves the card in place. marksText formats exam marks by truncating rather than rounding:
 * 8.0 gives "8", and 2.57 becomes 25.7, which truncates to 25 and is divided back to "2.5".
 */
package ui.studentApp.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.growth_certificate_preparing
import lorriza.composeapp.generated.resources.growth_certificate_share
import lorriza.composeapp.generated.resources.sh_cel_badge_body
import lorriza.composeapp.generated.resources.sh_cel_badge_title
import lorriza.composeapp.generated.resources.sh_cel_classes_body
import lorriza.composeapp.generated.resources.sh_cel_classes_title
import lorriza.composeapp.generated.resources.sh_cel_marks_body
import lorriza.composeapp.generated.resources.sh_cel_marks_best_title
import lorriza.composeapp.generated.resources.sh_cel_marks_good_title
import lorriza.composeapp.generated.resources.sh_cel_perfect_body
import lorriza.composeapp.generated.resources.sh_cel_perfect_title
import lorriza.composeapp.generated.resources.sh_cel_see
import lorriza.composeapp.generated.resources.sh_cel_streak_body
import lorriza.composeapp.generated.resources.sh_cel_streak_title
import ui.kit.KitTints
import ui.studentApp.home.components.CelebrationCard

/**
 * A mark as human text ("8", "2.5") — whole numbers bare, anything else cut
 * down to one decimal.
 */
fun marksText(v: Double): String =
    if (v % 1.0 == 0.0) v.toInt().toString() else ((v * 10).toInt() / 10.0).toString()

/** One celebration band, already matched to its strings + theme accent. */
@Composable
internal fun CelebrationFor(
    c: Celebration,
    uiState: StudentHomeUiState,
    interActor: StudentHomeInterActor,
    modifier: Modifier
) {
    // The dismiss lambda is remembered with interActor and c as keys, so its identity stays the
    // same across recompositions of the same celebration and changes when a different celebration
    // arrives. The action lambdas below use it as a key too, so they are rebuilt whenever it
    // changes.
    val onDismiss = remember(interActor, c) { { interActor.onCelebrationDone(c) } }
    // Streak opens progress section 0, Classes opens section 1, GoodMarks opens exams and NewBadge
    // opens awards, each only after onDismiss has run. PerfectMonth uses uiState as a remember
    // key, so its action sees the current isSharingCertificate flag. While a share is running, its
    // label switches to the preparing text and taps do nothing. GoodMarks picks its emoji and
    // title from exam.personalBest. NewBadge falls back to the bare badge name as its body when
    // givenBy is null, and it shows the note as the quote.
    when (c) {
        is Celebration.Streak -> CelebrationCard(
            emoji = "🔥",
            title = stringResource(Res.string.sh_cel_streak_title, c.days),
            body = stringResource(Res.string.sh_cel_streak_body),
            quote = null,
            tint = KitTints.orange,
            actionLabel = stringResource(Res.string.sh_cel_see),
            onAction = remember(interActor, onDismiss) { { onDismiss(); interActor.onProgressSection(0) } },
            onDone = onDismiss,
            key = c.key,
            modifier = modifier
        )
        is Celebration.PerfectMonth -> CelebrationCard(
            emoji = "🏆",
            title = stringResource(Res.string.sh_cel_perfect_title),
            body = stringResource(Res.string.sh_cel_perfect_body, c.monthLabel, c.presentDays),
            quote = null,
            tint = KitTints.amber,
            actionLabel = stringResource(
                if (uiState.isSharingCertificate) Res.string.growth_certificate_preparing
                else Res.string.growth_certificate_share,
            ),
            onAction = remember(uiState, interActor) { { if (!uiState.isSharingCertificate) interActor.shareAttendanceCertificate() } },
            onDone = onDismiss,
            key = c.key,
            modifier = modifier
        )
        is Celebration.Classes -> CelebrationCard(
            emoji = "🎉",
            title = stringResource(Res.string.sh_cel_classes_title, c.count),
            body = stringResource(Res.string.sh_cel_classes_body, c.count),
            quote = null,
            tint = KitTints.violet,
            actionLabel = stringResource(Res.string.sh_cel_see),
            onAction = remember(interActor, onDismiss) { { onDismiss(); interActor.onProgressSection(1) } },
            onDone = onDismiss,
            key = c.key,
            modifier = modifier
        )
        is Celebration.GoodMarks -> CelebrationCard(
            emoji = if (c.exam.personalBest) "🎯" else "⭐",
            title = stringResource(
                if (c.exam.personalBest) Res.string.sh_cel_marks_best_title
                else Res.string.sh_cel_marks_good_title
            ),
            body = stringResource(
                Res.string.sh_cel_marks_body,
                c.exam.topic, marksText(c.exam.marks), marksText(c.exam.maxMarks)
            ),
            quote = null,
            tint = KitTints.blue,
            actionLabel = stringResource(Res.string.sh_cel_see),
            onAction = remember(interActor, onDismiss) { { onDismiss(); interActor.onExamsClicked() } },
            onDone = onDismiss,
            key = c.key,
            modifier = modifier
        )
        is Celebration.NewBadge -> CelebrationCard(
            emoji = "🏅",
            title = stringResource(Res.string.sh_cel_badge_title),
            body = c.givenBy?.let { stringResource(Res.string.sh_cel_badge_body, c.badgeName, it) }
                ?: c.badgeName,
            quote = c.note,
            tint = KitTints.amber,
            actionLabel = stringResource(Res.string.sh_cel_see),
            onAction = remember(onDismiss, interActor) { { onDismiss(); interActor.onAwardsViewAll() } },
            onDone = onDismiss,
            key = c.key,
            modifier = modifier
        )
    }
}
