/*
 * Maps quiz data to display values and draws the small pieces the quiz screens share. Question
 * types, statuses, modes and score percentages each go through a `when` to a localized label, an
 * icon or a KitTint, and counts and epoch-second times become text through quizMinutes,
 * formatSeconds and quizTimeLabel. quizMetaLine builds on quizMinutes, and quizClosesLabel builds
 * on quizTimeLabel. QuizInviteCard layers the private FloatingMarks animation under its text
 * column inside one Box, and QuizTypeSquare reuses quizTypeLook for its tile. The only state held
 * between recompositions is the infinite transition that FloatingMarks remembers.
 */
package ui.quiz.common

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.CompareArrows
import androidx.compose.material.icons.automirrored.outlined.ShortText
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.RadioButtonChecked
import androidx.compose.material.icons.outlined.ThumbsUpDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_closes_at
import lorriza.composeapp.generated.resources.quiz_load_failed
import lorriza.composeapp.generated.resources.quiz_load_failed_hint
import lorriza.composeapp.generated.resources.quiz_meta_line
import lorriza.composeapp.generated.resources.quiz_mode_practice
import lorriza.composeapp.generated.resources.quiz_mode_test
import lorriza.composeapp.generated.resources.quiz_new_quiz
import lorriza.composeapp.generated.resources.quiz_new_test
import lorriza.composeapp.generated.resources.quiz_open_until_closed
import lorriza.composeapp.generated.resources.quiz_status_closed
import lorriza.composeapp.generated.resources.quiz_status_draft
import lorriza.composeapp.generated.resources.quiz_status_live
import lorriza.composeapp.generated.resources.quiz_try_again
import lorriza.composeapp.generated.resources.quiz_type_fill
import lorriza.composeapp.generated.resources.quiz_type_match
import lorriza.composeapp.generated.resources.quiz_type_mcq
import lorriza.composeapp.generated.resources.quiz_type_tf
import ui.kit.KitPill
import ui.kit.KitPulseDot
import ui.kit.KitRowButton
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.clockLabel
import ui.kit.monthShort
import ui.kit.weekdayShort
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder
import kotlin.math.max
import kotlin.math.roundToInt

// Small helpers + components shared by the quiz screens.

@Composable
fun quizTypeLabel(type: QuizType) = when (type) {
    // Every QuizType case is listed with no else branch, so adding a new type stops this
    // expression from compiling until it gets a label. The same holds for quizTypeLook.
    QuizType.Mcq -> stringResource(Res.string.quiz_type_mcq)
    QuizType.Fill -> stringResource(Res.string.quiz_type_fill)
    QuizType.Match -> stringResource(Res.string.quiz_type_match)
    QuizType.Tf -> stringResource(Res.string.quiz_type_tf)
}

@Composable
fun quizTypeLook(type: QuizType): Pair<ImageVector, KitTint> = when (type) {
    // Returns the icon and tint as a Pair, which callers destructure as (icon, tint), as
    // QuizTypeSquare does.
    QuizType.Mcq -> Icons.Outlined.RadioButtonChecked to KitTints.blue
    QuizType.Fill -> Icons.AutoMirrored.Outlined.ShortText to KitTints.teal
    QuizType.Match -> Icons.AutoMirrored.Outlined.CompareArrows to KitTints.violet
    QuizType.Tf -> Icons.Outlined.ThumbsUpDown to KitTints.orange
}

/**
 * Matches the raw status string exactly and case-sensitively. Only "live" and "closed" get their
 * own pills; anything else, including an empty or unknown status, shows the draft pill in amber.
 */
@Composable
fun QuizStatusPill(status: String) = when (status) {
    "live" -> KitPill(stringResource(Res.string.quiz_status_live), KitTints.green)
    "closed" -> KitPill(stringResource(Res.string.quiz_status_closed), KitTints.blue)
    else -> KitPill(stringResource(Res.string.quiz_status_draft), KitTints.amber)
}

/**
 * Only the flag picks the test or practice label; no other quiz data is consulted.
 */
@Composable
fun quizModeLabel(isTest: Boolean) = stringResource(
    if (isTest) Res.string.quiz_mode_test else Res.string.quiz_mode_practice
)

/**
 * Estimates half a minute per question, rounded, with a floor of one. For example, 5 questions
 * gives 2.5, which rounds to 3, and 1 question gives 0.5, which rounds to 1. Counts of 0 or below
 * still give 1.
 */
fun quizMinutes(questionCount: Int): Int = max(1, (questionCount * 0.5).roundToInt())

@Composable
fun pctTint(pct: Int?): KitTint = when {
    // A null percentage gets blue rather than falling into the red branch.
    pct == null -> KitTints.blue
    // Thresholds are inclusive and checked from the top: 80 and above is green, 60 to 79 is amber
    // and anything lower is red, so 79 gives amber and 59 gives red.
    pct >= 80 -> KitTints.green
    pct >= 60 -> KitTints.amber
    else -> KitTints.red
}

/// Human `m:ss` countdown from whole seconds; negative input shows as 0:00.
fun formatSeconds(sec: Int): String {
    // Clamping first keeps both parts non-negative. For example, 125 gives m = 2 and r = "05", so
    // "2:05". Minutes never roll into hours, so 3725 gives "62:05".
    val s = max(0, sec)
    val m = s / 60
    val r = (s % 60).toString().padStart(2, '0')
    return "$m:$r"
}

/**
 * Whole seconds since the Unix epoch from the system clock, the same unit that quizTimeLabel and
 * quizClosesLabel take.
 */
fun nowSeconds(): Long = Clock.System.now().epochSeconds

/// Weekday, day, month and clock time of an epoch-seconds instant in the local zone.
@Composable
fun quizTimeLabel(epochSeconds: Long): String {
    // Converts in the device's current default zone, so the same epoch value can show a different
    // day and time on devices set to other zones.
    val t = Instant.fromEpochSeconds(epochSeconds).toLocalDateTime(TimeZone.currentSystemDefault())
    // clockLabel is given the time as minutes since midnight, so 14:30 is passed as 14 * 60 + 30 =
    // 870.
    return "${weekdayShort(t.dayOfWeek)} ${t.day} ${monthShort(t.month)}, ${clockLabel(t.hour * 60 + t.minute)}"
}

/// The close-time label, or the open-until-closed text when there's no close time.
@Composable
fun quizClosesLabel(closesAt: Long?): String =
    if (closesAt == null) stringResource(Res.string.quiz_open_until_closed)
    else stringResource(Res.string.quiz_closes_at, quizTimeLabel(closesAt))

/// The meta line under a quiz title, prefixed with the subject when there is one.
@Composable
fun quizMetaLine(subject: String?, questionCount: Int): String {
    // The format resource receives the question count first and then the estimated minutes from
    // quizMinutes.
    val rest = stringResource(Res.string.quiz_meta_line, questionCount, quizMinutes(questionCount))
    // A null, empty or whitespace-only subject is dropped entirely, so the line never starts with
    // a dangling separator.
    return if (subject.isNullOrBlank()) rest else "$subject · $rest"
}

/// The themed invite card: a "new quiz/test" marker, the quiz title (up to 2
/// lines), the meta line, and optionally the caller's [action] as the footer.
/// Tinted violet for tests and orange for quizzes, with "?", ✓ and ★ marks
/// bobbing up and down over the card.
@Composable
fun QuizInviteCard(
    title: String,
    meta: String,
    isTest: Boolean,
    isNew: Boolean,
    modifier: Modifier = Modifier,
    action: @Composable (() -> Unit)? = null,
) {
    // This one tint colors the background, the border, the marker text and the floating marks
    // alike.
    val tint = if (isTest) KitTints.violet else KitTints.orange
    // Box draws its children in order, so FloatingMarks sits beneath the text column. clip comes
    // before background so that the fill follows the rounded corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(tint.soft)
            .lorrizaBorder(tint.solid.copy(alpha = 0.18f), shape = RoundedCornerShape(18.dp))
    ) {
        // Faint floating "?", ✓, ★ marks in the card's tint.
        FloatingMarks(color = tint.solid)
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Only new items get the pulsing dot; the new quiz/test label beside it always
                // shows.
                if (isNew) KitPulseDot(LorrizaAppTheme.colors.playGreen, size = 7.dp)
                Text(
                    stringResource(if (isTest) Res.string.quiz_new_test else Res.string.quiz_new_quiz),
                    style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                    color = tint.solid,
                )
            }
            // A blank title is replaced with an ellipsis so the card still has a visible title
            // line.
            Text(
                title.ifBlank { "…" },
                style = LorrizaAppTheme.textStyles.bold.large,
                color = LorrizaAppTheme.colors.textColorDark,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // Unlike the title, the meta text sets no ellipsis overflow, so anything past two
            // lines is cut off.
            Text(
                meta,
                style = LorrizaAppTheme.textStyles.normal.small,
                color = LorrizaAppTheme.colors.textColorMedium,
                maxLines = 2,
            )
            // With no action, the column ends after the meta text and adds no footer.
            action?.invoke()
        }
    }
}

/// The floating marks over the invite card: "?", ✓ and ★ bobbing up and down,
/// each on its own period so they don't move in lockstep.
@Composable
private fun BoxScope.FloatingMarks(color: Color) {
    // One remembered transition drives all three floats. Each runs from 0 to 1 and back because of
    // Reverse, so the marks swing smoothly instead of snapping back to the start.
    val infinite = rememberInfiniteTransition()
    val drift1 by infinite.animateFloat(
        0f, 1f,
        infiniteRepeatable(tween(3_400, easing = FastOutSlowInEasing), RepeatMode.Reverse)
    )
    val drift2 by infinite.animateFloat(
        0f, 1f,
        infiniteRepeatable(tween(2_600, easing = FastOutSlowInEasing), RepeatMode.Reverse)
    )
    val drift3 by infinite.animateFloat(
        0f, 1f,
        infiniteRepeatable(tween(4_100, easing = FastOutSlowInEasing), RepeatMode.Reverse)
    )
    // Near-watermark tint.
    val markColor = color.copy(alpha = 0.16f)
    // Despite its name, this is a whole TextStyle: the bold large style with its font size forced
    // to 26 sp.
    val size = LorrizaAppTheme.textStyles.bold.large.copy(fontSize = 26.sp)

    // "?" — top-right, drifting up-and-down.
    Text(
        "?",
        modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(top = 10.dp, end = 22.dp)
            .graphicsLayer {
                // Maps drift 0..1 to an offset of -7 to +7 pixels around the padded position: 0
                // gives -7, 0.5 gives 0 and 1 gives +7. The tilt stays fixed at 12 degrees.
                translationY = drift1 * 14f - 7f
                rotationZ = 12f
            },
        color = markColor,
        style = size,
    )
    // ✓ — right, mid-height.
    Text(
        "✓",
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(end = 64.dp)
            .graphicsLayer { translationY = drift2 * 14f - 7f },
        color = markColor,
        style = size,
    )
    // ★ — bottom-right.
    Text(
        "★",
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(end = 18.dp, bottom = 14.dp)
            .graphicsLayer {
                // Uses the same ±7 pixel swing as the other marks, but tilted the other way at -10
                // degrees.
                translationY = drift3 * 14f - 7f
                rotationZ = -10f
            },
        color = markColor,
        style = size,
    )
}

/// Square-tile icon for a question type.
@Composable
fun QuizTypeSquare(type: QuizType, size: Dp = 36.dp) {
    // Uses the same icon and tint mapping as everywhere else the question type is shown, so the
    // tile always matches.
    val (icon, tint) = quizTypeLook(type)
    Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(10.dp))
            .background(tint.soft),
        contentAlignment = Alignment.Center
    ) {
        // The icon scales with the tile, so the default 36 dp tile holds a 19.8 dp icon. A null
        // content description gives the icon no accessibility label.
        Icon(icon, null, modifier = Modifier.size(size * 0.55f), tint = tint.solid)
    }
}

/// A load-failure state: icon, message, hint and a retry button.
@Composable
fun QuizLoadError(
    message: String?,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Icon(
            Icons.Outlined.CloudOff, null, modifier = Modifier.size(40.dp),
            tint = LorrizaAppTheme.colors.textColorLight
        )
        // A null, empty or whitespace-only message falls back to the generic load-failed string.
        Text(
            message?.takeIf { it.isNotBlank() } ?: stringResource(Res.string.quiz_load_failed),
            style = LorrizaAppTheme.textStyles.medium.small,
            color = LorrizaAppTheme.colors.textColorDark,
            textAlign = TextAlign.Center,
        )
        Text(
            stringResource(Res.string.quiz_load_failed_hint),
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
            color = LorrizaAppTheme.colors.textColorLight,
            textAlign = TextAlign.Center,
        )
        // onRetry is handed straight to the button; this composable keeps no loading or retry
        // state of its own.
        KitRowButton(stringResource(Res.string.quiz_try_again), onRetry)
    }
}
