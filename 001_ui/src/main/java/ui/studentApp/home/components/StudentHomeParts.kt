/*
 * Draws the pieces of a student's home screen from plain values passed in by the caller: a streak
 * ring, a celebration card, a milestone trail, honor tiles and a badged header button. None of
 * these composables share state with one another, and any animation state stays local to the
 * composable that creates it. Colors and text styles come from LorrizaAppTheme, and user-facing
 * text comes from string resources. TrophyTile builds its tiles through trophyEmoji and
 * trophyTitle, so a new Trophy.Kind has to be handled in both `when` blocks before the code
 * compiles.
 */
package ui.studentApp.home.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sh_cel_nice
import lorriza.composeapp.generated.resources.sh_days
import lorriza.composeapp.generated.resources.sh_milestone_reached
import lorriza.composeapp.generated.resources.sh_milestone_to_go
import lorriza.composeapp.generated.resources.sh_trophy_classes
import lorriza.composeapp.generated.resources.sh_trophy_earned
import lorriza.composeapp.generated.resources.sh_trophy_perfect_many
import lorriza.composeapp.generated.resources.sh_trophy_perfect_one
import lorriza.composeapp.generated.resources.sh_trophy_progress
import lorriza.composeapp.generated.resources.sh_trophy_streak
import ui.kit.KitBounce
import ui.kit.KitConfettiBurst
import ui.kit.KitPopIn
import ui.kit.KitProgressBar
import ui.kit.KitRowButton
import ui.kit.KitTextButton
import ui.kit.KitTint
import ui.kit.rememberCountUp
import ui.kit.rememberFill
import ui.studentApp.home.Trophy
import ui.theme.LorrizaAppTheme
import utils.mediumShape
import utils.lorrizaBorder

/**
 * Streak progress ring: the current streak over the best one, with the
 * day count animating up in the middle.
 */
@Composable
fun StreakRing(current: Int, best: Int, size: Dp = 68.dp, stroke: Dp = 7.dp) {
    val track = LorrizaAppTheme.colors.overlayDark10
    val arcColor = LorrizaAppTheme.colors.playOrange
    // The ring's fill is current divided by best, and a best of zero or less gives 0 to avoid
    // dividing by zero. For example, current 5 and best 10 give 0.5, which becomes a 180° sweep.
    val fraction = rememberFill(
        if (best <= 0) 0f else (current.toFloat() / best.toFloat())
    )
    // The centre label shows the value from rememberCountUp rather than current directly.
    val display = rememberCountUp(current)
    Box(modifier = Modifier.size(size), contentAlignment = Alignment.Center) {
        Canvas(Modifier.size(size)) {
            val strokePx = stroke.toPx()
            // A stroke is centred on its path, so the arc is shrunk by one stroke width and
            // shifted by half of one to keep the whole stroke inside the canvas. With the defaults
            // of 68dp and 7dp, the arc is a 61dp square placed 3.5dp in from the top-left.
            val arc = Size(this.size.width - strokePx, this.size.height - strokePx)
            val topLeft = Offset(strokePx / 2, strokePx / 2)
            // Full background track + progress arc starting at the top.
            drawArc(track, 0f, 360f, false, topLeft, arc, style = Stroke(strokePx))
            // Compose measures arc angles clockwise from 3 o'clock, so a start of -90° puts the
            // progress at 12 o'clock. The arc is drawn after the track so it paints on top, with
            // rounded ends.
            drawArc(
                arcColor, -90f, 360f * fraction, false, topLeft, arc,
                style = Stroke(strokePx, cap = StrokeCap.Round)
            )
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // The number's font scales with the ring: 30% of the size in dp, so 20.4sp at the 68dp
            // default.
            Text(
                text = display.toString(),
                style = LorrizaAppTheme.textStyles.bold.large.copy(fontSize = (size.value * 0.3f).sp),
                color = LorrizaAppTheme.colors.textColorDark
            )
            Text(
                text = stringResource(Res.string.sh_days),
                style = LorrizaAppTheme.textStyles.medium.extraSmall.copy(fontSize = 9.sp),
                color = LorrizaAppTheme.colors.textColorLight
            )
        }
    }
}

/**
 * Celebration card that pops in with a haptic tap and a confetti burst:
 * bouncing emoji, title, body, optional quote, and an optional action
 * button next to the dismiss button.
 */
@Composable
fun CelebrationCard(
    emoji: String,
    title: String,
    body: String,
    quote: String?,
    tint: KitTint,
    actionLabel: String?,
    onAction: () -> Unit,
    onDone: () -> Unit,
    key: String,
    modifier: Modifier = Modifier
) {
    val haptics = LocalHapticFeedback.current
    // Keying the effect on key makes the long-press haptic fire once when the card first appears
    // and again only when key changes, not on every recomposition.
    LaunchedEffect(key) { haptics.performHapticFeedback(HapticFeedbackType.LongPress) }
    KitPopIn(modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(mediumShape)
                .background(tint.soft)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    KitBounce(
                        emoji,
                        style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 38.sp)
                    )
                    Spacer(Modifier.width(14.dp))
                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Text(title, style = LorrizaAppTheme.textStyles.semiBold.large, color = LorrizaAppTheme.colors.textColorDark)
                        Text(body, style = LorrizaAppTheme.textStyles.normal.small, color = LorrizaAppTheme.colors.textColorMedium)
                        quote?.let {
                            // The quote is wrapped in typographic quotation marks, drawn in the
                            // tint's solid color, and cut to three lines with an ellipsis.
                            Text(
                                "“$it”",
                                style = LorrizaAppTheme.textStyles.normal.small,
                                color = tint.solid,
                                maxLines = 3,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.padding(top = 4.dp)
                            )
                        }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The action button appears only when actionLabel is non-null, so with no
                    // label onAction can never be called. The dismiss button is always shown.
                    actionLabel?.let { KitRowButton(text = it, onClick = onAction) }
                    KitTextButton(text = stringResource(Res.string.sh_cel_nice), onClick = onDone)
                }
            }
            // The confetti is declared after the content Column, so it draws over the card.
            // matchParentSize lets it cover the card without changing the card's size. Its seed is
            // the key's hash, so it is tied to the card's key.
            KitConfettiBurst(Modifier.matchParentSize(), seed = key.hashCode())
        }
    }
}

/**
 * Milestone road: connected dots along a trail, reached stops filled green,
 * the next stop highlighted, each with how far is left to reach it.
 */
@Composable
fun MilestoneRoad(stops: List<RoadStop>, current: Int) {
    val reachedGreen = LorrizaAppTheme.colors.attendanceStatusPresent
    val trail = LorrizaAppTheme.colors.overlayDark10
    Column(verticalArrangement = Arrangement.spacedBy(0.dp), horizontalAlignment = Alignment.Start) {
        // Each stop becomes one row with two parts: a 28dp trail column holding the connector and
        // the dot, and a 58dp-tall text column.
        stops.forEachIndexed { i, stop ->
            Row(verticalAlignment = Alignment.Top) {
                // The trail column: connector line to the next stop, with the dot on top.
                Box(modifier = Modifier.width(28.dp), contentAlignment = Alignment.TopCenter) {
                    // The last stop gets no connector because it has nothing below it to link to.
                    if (i < stops.lastIndex) {
                        // A connector is solid green once the stop below is reached. It is
                        // 45%-alpha green when this stop is reached and the stop below is the next
                        // one. Otherwise it uses the neutral trail color.
                        val seg = when {
                            stops[i + 1].reached -> reachedGreen
                            stop.reached && stops[i + 1].next -> reachedGreen.copy(alpha = 0.45f)
                            else -> trail
                        }
                        // The connector starts 14dp down and is 44dp tall, so it ends at 58dp, the
                        // height of the row's text column, which is where the next row's dot
                        // begins.
                        Box(modifier = Modifier.padding(top = 14.dp).width(3.dp).height(44.dp).background(seg))
                    }
                    // The highlighted dot is 18dp with no top padding, and the others are 14dp
                    // pushed down 2dp. Both have their centre 9dp from the top, so dots of either
                    // size line up on the trail.
                    val dotSize = if (stop.next) 18.dp else 14.dp
                    val dotTop = if (stop.next) 0.dp else 2.dp
                    Box(
                        modifier = Modifier
                            .padding(top = dotTop)
                            .size(dotSize)
                            .clip(CircleShape)
                            .background(
                                when {
                                    // Reached is checked first, so a stop flagged as both reached
                                    // and next is drawn as reached, without a border.
                                    stop.reached -> reachedGreen
                                    stop.next -> LorrizaAppTheme.colors.primaryContainer
                                    else -> LorrizaAppTheme.colors.cardBackgroundColor
                                }
                            )
                            .then(
                                if (stop.reached) Modifier
                                else Modifier.lorrizaBorder(if (stop.next) LorrizaAppTheme.colors.primary else trail)
                            )
                    )
                }
                Column(
                    modifier = Modifier.weight(1f).padding(start = 10.dp).height(58.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        stop.title,
                        style = LorrizaAppTheme.textStyles.semiBold.small,
                        color = if (stop.reached || stop.next) LorrizaAppTheme.colors.textColorDark
                        else LorrizaAppTheme.colors.textColorLight
                    )
                    // Unreached stops show count minus current as the distance left. For example,
                    // a stop at 50 with current 38 shows 12.
                    val line = if (stop.reached) stringResource(Res.string.sh_milestone_reached)
                    else stringResource(Res.string.sh_milestone_to_go, stop.count - current)
                    Text(
                        line,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        color = if (stop.next) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorLight
                    )
                }
            }
        }
    }
}

/** Honors-wall emoji by stage (bronze → silver → gold; monthly medal). */
fun trophyEmoji(t: Trophy) = when (t.kind) {
    // Class trophies pick their stage from target: below 50 gives the first stage, 50 to 199 the
    // second, and 200 or more the third. So 10, 100 and 200 land in the three stages in order.
    Trophy.Kind.Classes -> when {
        t.target < 50 -> "🎖️"
        t.target < 200 -> "🏅"
        else -> "🏆"
    }
    Trophy.Kind.Streak -> "🔥"
    Trophy.Kind.PerfectMonths -> "🥇"
}

/** Synchronous composable helper for trophy titles (string-resource aware). */
@Composable
fun trophyTitle(t: Trophy): String = when (t.kind) {
    Trophy.Kind.Classes -> stringResource(Res.string.sh_trophy_classes, t.target)
    Trophy.Kind.Streak -> stringResource(Res.string.sh_trophy_streak, t.target)
    // A target of exactly 1 uses the singular string, which takes no number. Every other target
    // uses the plural string with the count filled in.
    Trophy.Kind.PerfectMonths -> if (t.target == 1) stringResource(Res.string.sh_trophy_perfect_one)
    else stringResource(Res.string.sh_trophy_perfect_many, t.target)
}

/**
 * Honors-wall tile: earned trophies pop in staggered and bounce on tap,
 * locked ones show a mini progress bar.
 */
@Composable
fun TrophyTile(trophy: Trophy, index: Int, modifier: Modifier = Modifier) {
    val haptics = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    // The Animatable is remembered so the tap-bounce scale lasts across recompositions. It starts
    // at 1, which means no scaling.
    val tileScale = remember { Animatable(1f) }
    // Earned tiles pop in staggered by 70ms per index, so index 3 waits 210ms. Locked tiles appear
    // with no delay.
    KitPopIn(modifier = modifier, delayMillis = if (trophy.earned) index * 70 else 0) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(mediumShape)
                .background(
                    if (trophy.earned) LorrizaAppTheme.colors.playAmberContainer
                    else LorrizaAppTheme.colors.surfaceVariant
                )
                .clickable {
                    // The tile is clickable whether earned or not, but a tap on a locked tile does
                    // nothing.
                    if (trophy.earned) {
                        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                        // Bounce the emoji on tap.
                        scope.launch {
                            // snapTo jumps straight to 70% scale, and the spring eases back to 1.
                            // A damping ratio below 1 makes the spring overshoot and wobble before
                            // settling. A tap during a running bounce restarts it, because
                            // Animatable lets only one mutation run at a time and cancels the one
                            // in progress.
                            tileScale.snapTo(0.7f)
                            tileScale.animateTo(
                                1f,
                                spring(dampingRatio = 0.42f, stiffness = 420f)
                            )
                        }
                    }
                }
                .padding(horizontal = 6.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                trophyEmoji(trophy),
                modifier = Modifier.scale(tileScale.value),
                style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 30.sp),
                color = if (trophy.earned) LorrizaAppTheme.colors.textColorDark
                else LorrizaAppTheme.colors.textColorLight.copy(alpha = 0.45f)
            )
            Text(
                trophyTitle(trophy),
                style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                color = if (trophy.earned) LorrizaAppTheme.colors.textColorDark
                else LorrizaAppTheme.colors.textColorMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 6.dp)
            )
            // An earned tile shows just the earned label. A locked tile instead shows a
            // current/target line and a progress bar driven by trophy.progress.
            if (trophy.earned) {
                Text(
                    stringResource(Res.string.sh_trophy_earned),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall.copy(fontSize = 11.sp),
                    color = LorrizaAppTheme.colors.playAmber
                )
            } else {
                Text(
                    stringResource(Res.string.sh_trophy_progress, trophy.current, trophy.target),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall.copy(fontSize = 11.sp),
                    color = LorrizaAppTheme.colors.textColorLight
                )
                KitProgressBar(
                    progress = trophy.progress,
                    color = LorrizaAppTheme.colors.playAmber,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    height = 5.dp
                )
            }
        }
    }
}

/** Icon button with an unread/active count badge overlay (top-right). */
@Composable
fun HeaderBadgeButton(
    icon: ImageVector,
    description: String,
    count: Int,
    onClick: () -> Unit
) {
    // The icon button is inset 6dp from the start, and the badge is pinned to the outer Box's
    // top-end corner, so the badge overlaps the button's top-right edge.
    Box(contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier
                .padding(start = 6.dp)
                .size(44.dp)
                .clip(CircleShape)
                .background(LorrizaAppTheme.colors.overlayWhite50)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = icon,
                contentDescription = description,
                modifier = Modifier.size(22.dp),
                tint = LorrizaAppTheme.colors.onPrimaryContainer
            )
        }
        // A count of zero or less shows no badge at all.
        if (count > 0) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(18.dp)
                    .clip(CircleShape)
                    .background(LorrizaAppTheme.colors.error),
                contentAlignment = Alignment.Center
            ) {
                // Counts of 10 and above are shown as "9+" so the label fits the 18dp circle.
                Text(
                    text = if (count > 9) "9+" else count.toString(),
                    style = LorrizaAppTheme.textStyles.bold.extraSmall.copy(fontSize = 10.sp),
                    color = LorrizaAppTheme.colors.onError
                )
            }
        }
    }
}
