package ui.courses.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_mark_done
import lorriza.composeapp.generated.resources.cq_all_lessons
import lorriza.composeapp.generated.resources.cq_next_lesson
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

// Footer of the lesson screen: an "All lessons" button next to either a
// "Mark done" button or, once the lesson is completed, a "Next lesson" button.
@Composable
internal fun LessonFoot(uiState: CourseLessonUiState, interActor: CourseLessonInterActor) {
    // Preview and blocked lessons never show a footer.
    if (uiState.isPreview || uiState.blocked != null) return
    // Only pdf, text and link lessons get a manual "Mark done", and only while not yet completed.
    val markable = uiState.type in setOf("pdf", "text", "link") && !uiState.completed
    val nextLesson = uiState.next?.takeIf { uiState.completed }
    // Neither button applies, so no footer is drawn at all rather than a row holding only "All
    // lessons".
    if (!markable && nextLesson == null) return

    Row(
        modifier =
            Modifier.fillMaxWidth()
                .bottomBarBackground(color = LorrizaAppTheme.colors.cardBackgroundColor)
                .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // the two buttons split the row 42/58, each with its own width cap
        Box(modifier = Modifier.weight(0.42f).widthIn(max = 240.dp)) {
            KitSecondaryButton(text = stringResource(Res.string.cq_all_lessons), onClick = interActor::backPress)
        }
        Box(modifier = Modifier.weight(0.58f).widthIn(max = 320.dp)) {
            // markable requires an uncompleted lesson and nextLesson a completed one, so at most
            // one branch ever applies.
            if (markable) {
                // Disabled while isWorking is true, so repeated taps cannot call markDone again
                // before it clears.
                KitPrimaryButton(
                    text = stringResource(Res.string.courses_mark_done),
                    enabled = !uiState.isWorking,
                    onClick = interActor::markDone,
                )
            } else if (nextLesson != null) {
                KitPrimaryButton(
                    text = stringResource(Res.string.cq_next_lesson),
                    onClick = { interActor.goTo(nextLesson) },
                )
            }
        }
    }
}
