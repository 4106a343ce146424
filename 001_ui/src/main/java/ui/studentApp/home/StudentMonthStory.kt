/*
 * Builds and shows a recap of the previous month's attendance and best exam mark for the student
 * home screen. monthStory decides from the home UI state and today's date whether there is
 * anything to show, and returns a MonthStory or null. MonthStoryCard is the tappable entry point
 * for that story, and MonthStoryDialog plays it as five full-screen slides. A single slide index
 * inside the dialog drives the auto-advance timer, the tap zones, the progress bars, the
 * background colour and the slide that Slide renders with the Big and Small text helpers.
 */
package ui.studentApp.home

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import kotlinx.coroutines.delay
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.number
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.st_story_absent
import lorriza.composeapp.generated.resources.st_story_card
import lorriza.composeapp.generated.resources.st_story_card_hint
import lorriza.composeapp.generated.resources.st_story_classes
import lorriza.composeapp.generated.resources.st_story_close
import lorriza.composeapp.generated.resources.st_story_marks
import lorriza.composeapp.generated.resources.st_story_month_with
import lorriza.composeapp.generated.resources.st_story_no_absent
import lorriza.composeapp.generated.resources.st_story_proud
import lorriza.composeapp.generated.resources.st_story_proud_body
import lorriza.composeapp.generated.resources.st_story_share
import lorriza.composeapp.generated.resources.st_story_streak
import lorriza.composeapp.generated.resources.st_story_streak_body
import org.jetbrains.compose.resources.stringResource
import ui.kit.monthShort
import ui.kit.rememberCountUp
import ui.kit.KitPopIn
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder
import utils.newLocalDate

// "My month" story: a recap of last month's attendance and exam marks.
// Offered during the first STORY_DAYS days of a new month as a card that
// opens a full-screen, auto-advancing 5-slide story.

private const val STORY_DAYS = 7          // day-of-month window to surface
/**
 * Each slide stays up this many milliseconds before it advances on its own. With four advances
 * across five slides, an untouched story reaches the last slide after 14,400 ms.
 */
private const val SLIDE_MS = 3600L

/**
 * Returns null outside the first STORY_DAYS days of the month, or when the previous month has no
 * present days and no qualifying exam. The default argument reads the current date, and tests can
 * pass a fixed date instead.
 */
fun monthStory(s: StudentHomeUiState, today: LocalDate = newLocalDate()): MonthStory? {
    if (today.day > STORY_DAYS) return null
    // Builds the first day of the current month and then steps back one month, so the year rolls
    // over correctly. For a date in January this gives December 1 of the previous year.
    val month = LocalDate(today.year, today.month.number, 1).minus(DatePeriod(months = 1))
    val r = s.attendanceRewards
    // Keeps only exams from that calendar month which the student attended and which have a
    // positive maximum. The positive maximum guards the divisions in the best-test selector below
    // and in the percentage on slide 3.
    val tests = s.exams.filter {
        it.examDate.year == month.year &&
            it.examDate.month.number == month.month.number &&
            it.examMaxMarks > 0 && it.isPresent
    }
    // A story is still built when only one of the two sources has data. Slide 3 falls back to an
    // attendance view when no exam qualifies.
    if (r.lastMonthPresent == 0 && tests.isEmpty()) return null
    // The best test is the filtered exam with the highest marks-to-maximum ratio, or null if none
    // qualify. When several exams tie, maxByOrNull keeps the first one in list order.
    return MonthStory(month, r.lastMonthPresent, r.lastMonthAbsent, r.bestStreak,
        tests.maxByOrNull { it.examMarks / it.examMaxMarks })
}

/**
 * Shows a compact card naming the recap month. Tapping anywhere on the card calls onOpen, and the
 * caller is expected to show MonthStoryDialog in response.
 */
@Composable
fun MonthStoryCard(story: MonthStory, onOpen: () -> Unit, modifier: Modifier) {
    Row(
        modifier.clip(RoundedCornerShape(16.dp))
            .background(LorrizaAppTheme.colors.playVioletContainer)
            .lorrizaBorder(LorrizaAppTheme.colors.playViolet.copy(alpha = 0.2f), shape = RoundedCornerShape(16.dp))
            .clickable(onClick = onOpen).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("📖", style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 30.sp))
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(
                stringResource(Res.string.st_story_card, monthShort(story.month.month)),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.regular,
            )
            Text(
                stringResource(Res.string.st_story_card_hint),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }
        Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, null, tint = LorrizaAppTheme.colors.playViolet)
    }
}

// Fullscreen: full-bleed background color, one big stat per slide, tap the
// left third to go back and the rest to advance; auto-advances with progress bars.
@Composable
fun MonthStoryDialog(
    story: MonthStory, s: StudentHomeUiState,
    onShare: () -> Unit, onClose: () -> Unit,
) {
    // Keeps only the text before the first space, so the last slide greets the student by first
    // name. With no profile the name is empty, and a name with no space is used whole.
    val name = s.studentProfile?.name?.substringBefore(' ') ?: ""
    val slides = 5
    // The current slide index, from 0 to slides - 1. The timer, both tap zones and the progress
    // bars all read or write this one value.
    var i by remember { mutableIntStateOf(0) }
    // Keying the effect on i restarts the timer on every slide change. A manual tap therefore
    // gives the new slide a full SLIDE_MS, and the pending delay for the old slide is cancelled.
    LaunchedEffect(i) {
        // There is no timer on the last slide, so the story waits there until the user shares,
        // closes or taps.
        if (i < slides - 1) { delay(SLIDE_MS); i = (i + 1).coerceAtMost(slides - 1) }
    }

    // Full-screen dialog without the platform default width; tap left/right =
    // prev/next, X button closes.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        // There is one background colour per slide, in slide order. Changing the number of slides
        // means keeping this list the same length.
        val bg = listOf(
            LorrizaAppTheme.colors.playVioletContainer, LorrizaAppTheme.colors.playGreenContainer,
            LorrizaAppTheme.colors.playOrangeContainer, LorrizaAppTheme.colors.playBlueContainer,
            LorrizaAppTheme.colors.playAmberContainer,
        )
        // Coercing the index keeps the lookup in bounds even if slides and bg ever differ in
        // length.
        Box(Modifier.fillMaxSize().background(bg[i.coerceIn(bg.indices)])) {
            // pageWidth lives INSIDE the background box, so the colored
            // backdrop fills the whole screen while the stories stay
            // in the 520dp column.
            Box(
                Modifier.pageWidth(520.dp).fillMaxSize().align(Alignment.Center),
            ) {
                // AnimatedContent animates whenever i changes. A new slide fades in while shifting
                // from one sixth of its width, as the old one fades out.
                AnimatedContent(
                    targetState = i,
                    modifier = Modifier.zIndex(1f),
                    transitionSpec = { (fadeIn() + slideInHorizontally { it / 6 }).togetherWith(fadeOut()) },
                ) { slide ->
                    Column(
                        Modifier.fillMaxSize().padding(horizontal = 28.dp, vertical = 80.dp),
                        horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center,
                    ) { Slide(slide, story, s, name, onShare) }
                }
                // Tap zones below the progress bars; on the last slide the bottom
                // is left free so the share button stays tappable.
                Row(Modifier.fillMaxSize().padding(top = 64.dp, bottom = if (i == slides - 1) 140.dp else 0.dp)) {
                    val leftTap = remember { MutableInteractionSource() }
                    // Taps here do nothing on the first slide, and no ripple is shown. Remembering
                    // the interaction source keeps it stable across recompositions.
                    Box(Modifier.weight(1f).fillMaxHeight().clickable(interactionSource = leftTap, indication = null) { if (i > 0) i = i - 1 })
                    val rightTap = remember { MutableInteractionSource() }
                    // This zone has twice the weight of the left one, so it covers two thirds of
                    // the width.
                    Box(Modifier.weight(2f).fillMaxHeight().clickable(interactionSource = rightTap, indication = null) {
                        // Tapping on the last slide closes the dialog instead of advancing.
                        // Because i is already capped, the coerce only matters if slides changes.
                        if (i < slides - 1) i = (i + 1).coerceAtMost(slides - 1) else onClose()
                    })
                }
                // top progress bars
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Bars up to and including the current slide are filled. On slide 2, for
                    // example, bars 0, 1 and 2 are dark and bars 3 and 4 are faint.
                    repeat(slides) { j ->
                        Box(Modifier.weight(1f).height(4.dp).clip(CircleShape).background(
                            if (j <= i) LorrizaAppTheme.colors.textColorDark else LorrizaAppTheme.colors.overlayDark10,
                        ))
                    }
                }
                // The close button is declared after the tap Row, so it draws above it. Its 44dp
                // circle takes taps ahead of the zones underneath.
                Box(Modifier.align(Alignment.TopEnd).padding(top = 28.dp, end = 8.dp).size(44.dp).clip(
                    CircleShape,
                ).clickable(onClick = onClose), contentAlignment = Alignment.Center) {
                    Icon(Icons.Outlined.Close, stringResource(Res.string.st_story_close), tint = LorrizaAppTheme.colors.textColorDark)
                }
            }
        }
    }
}

/**
 * Shows the large centred headline used by every slide, with an optional colour for accent slides.
 */
@Composable
private fun Big(text: String, color: Color = LorrizaAppTheme.colors.textColorDark) {
    Text(text, color = color, textAlign = TextAlign.Center, style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 30.sp, lineHeight = 38.sp))
}

/**
 * Shows the secondary line under a headline, with its own top spacing.
 */
@Composable
private fun Small(text: String) {
    Text(text, Modifier.padding(top = 12.dp), color = LorrizaAppTheme.colors.textColorMedium, textAlign = TextAlign.Center, style = LorrizaAppTheme.textStyles.normal.regular)
}

/**
 * Renders the slide with index i. Index 4, and any value outside 0 to 3, falls through to the
 * closing slide with the share button.
 */
@Composable
private fun Slide(i: Int, story: MonthStory, s: StudentHomeUiState, name: String, onShare: () -> Unit) {
    // Formats the recap month as its short name followed by the year. The intro slide and its
    // headline string use this value.
    val monthName = "${monthShort(story.month.month)} ${story.month.year}"
    when (i) {
        0 -> { KitPopIn { Text("🎉", style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 64.sp)) }; Spacer(Modifier.height(20.dp))
            Big(stringResource(Res.string.st_story_month_with, monthName, s.studentProfile?.instituteName ?: ""))
            // The intro slide uses the full profile name, while the closing slide uses the
            // first-name value passed in.
            Small(s.studentProfile?.name ?: "") }
        // The present count animates upward from the start each time this slide is composed.
        1 -> { val n = rememberCountUp(story.present)
            Text("$n", color = LorrizaAppTheme.colors.playGreen, style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 96.sp))
            Big(stringResource(Res.string.st_story_classes))
            // The "no absences" message appears only when at least one class was attended. Zero
            // present and zero absent shows the absent count string with 0 instead.
            Small(if (story.absent == 0 && story.present > 0) stringResource(Res.string.st_story_no_absent)
                  else stringResource(Res.string.st_story_absent, story.absent)) }
        2 -> { KitPopIn { Text("🔥", style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 64.sp)) }; Spacer(Modifier.height(12.dp))
            Big(stringResource(Res.string.st_story_streak, story.bestStreak), LorrizaAppTheme.colors.playOrange)
            Small(stringResource(Res.string.st_story_streak_body)) }
        3 -> {
            val t = story.bestTest
            if (t != null) {
                // The percentage multiplies before dividing. For example, 45 out of 60 gives 4500
                // / 60 = 75 before the count-up, and examMaxMarks is positive because of the
                // filter in monthStory.
                val pct = rememberCountUp((t.examMarks * 100 / t.examMaxMarks).toInt())
                Text("$pct%", color = LorrizaAppTheme.colors.playBlue, style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 88.sp))
                Big(stringResource(Res.string.st_story_marks, t.examTopic))
                Small("${marksText(t.examMarks)}/${marksText(t.examMaxMarks)}")
            } else {
                // With no qualifying exam, this slide repeats the attendance headline with the
                // absent count, so the story keeps its five slides.
                KitPopIn { Text("📅", style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 64.sp)) }
                Big(stringResource(Res.string.st_story_classes))
                Small(stringResource(Res.string.st_story_absent, story.absent))
            }
        }
        else -> { KitPopIn { Text("💪", style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 64.sp)) }; Spacer(Modifier.height(12.dp))
            // Greets the student with the first name computed in MonthStoryDialog, which may be
            // empty.
            Big(stringResource(Res.string.st_story_proud, name))
            Small(stringResource(Res.string.st_story_proud_body))
            Spacer(Modifier.height(28.dp))
            // The slide content is drawn above the tap zones, so this share button stays tappable
            // wherever it lands.
            Row(
                Modifier.clip(RoundedCornerShape(50)).background(LorrizaAppTheme.colors.primary)
                    .clickable(onClick = onShare).padding(horizontal = 24.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Outlined.Share, null, modifier = Modifier.size(20.dp), tint = LorrizaAppTheme.colors.onPrimary)
                Spacer(Modifier.size(8.dp))
                Text(stringResource(Res.string.st_story_share), color = LorrizaAppTheme.colors.onPrimary, style = LorrizaAppTheme.textStyles.semiBold.regular)
            }
        }
    }
}
