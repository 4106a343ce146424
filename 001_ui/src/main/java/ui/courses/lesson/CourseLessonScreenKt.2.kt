/*
 * Renders one lesson's column from a CourseLessonUiState, and routes taps on the next and previous
 * lesson entries to interActor.goTo with that lesson. Each section is gated on state flags.
 * isPreview adds a notice and hides the extras. A non-null blocked hides both the inline text and
 * the extras. wide moves the text body out of this column.
 */
package ui.courses.lesson

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_done
import lorriza.composeapp.generated.resources.courses_lesson_x_of_y
import lorriza.composeapp.generated.resources.courses_preview_banner
import lorriza.composeapp.generated.resources.courses_previous
import ui.courses.common.CourseNotice
import ui.courses.common.lessonTint
import ui.courses.common.lessonTypeIcon
import ui.kit.KitPill
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import utils.p_Md
import utils.p_s_Sm
import utils.p_t_Md
import utils.p_t_Sm
import utils.p_y_Sm

// Body of the lesson content column: the preview notice, title, type and progress pills,
// the lesson text, the neighbouring lesson links and the extras.
@Composable
internal fun CourseLessonContent(
    uiState: CourseLessonUiState,
    wide: Boolean,
    interActor: CourseLessonInterActor,
) {
    // One outer padding wraps every section, so the children only add top or vertical spacing of
    // their own.
    Column(Modifier.p_Md()) {
        // The same isPreview flag also suppresses LessonExtras further down, so a preview shows
        // the notice but no extras.
        if (uiState.isPreview) {
            CourseNotice(stringResource(Res.string.courses_preview_banner), modifier = Modifier.p_t_Sm())
        }

        Text(
            uiState.title,
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.bold.large,
            modifier = Modifier.p_t_Sm(),
        )
        // Pills align to the top and sit 8dp apart.
        Row(Modifier.p_t_Sm(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // The label fills the resource with position and lessonCount; for position 3 of 10
            // those two numbers are substituted. Both the tint and the icon are chosen from the
            // raw type string.
            KitPill(
                text = stringResource(Res.string.courses_lesson_x_of_y, uiState.position, uiState.lessonCount),
                tint = lessonTint(uiState.type), icon = lessonTypeIcon(uiState.type),
            )
            // The done label is trimmed of surrounding whitespace before use, and this pill
            // appears only when completed is true.
            if (uiState.completed) KitPill(stringResource(Res.string.courses_done).trim(), tint = KitTints.green, icon = Icons.Filled.CheckCircle)
        }

        // Inline text body, on narrow layouts only.
        if (!wide && uiState.type == "text" && uiState.blocked == null) {
            // orEmpty means a text lesson with null textContent still renders, just as an empty
            // Text.
            Text(uiState.textContent.orEmpty(), style = LorrizaAppTheme.textStyles.normal.regular.dark, modifier = Modifier.fillMaxWidth().p_t_Md())
        }

        // Continue with the next lesson — a prominent tile.
        uiState.next?.let { n -> NextLessonCard(n, { interActor.goTo(n) }, Modifier.p_t_Md()) }
        // Revisit the previous lesson — a quiet link row.
        uiState.previous?.let { p ->
            Row(
                Modifier.p_t_Sm().clip(RoundedCornerShape(LorrizaAppTheme.dimensions.smallPadding))
                    .clickable { interActor.goTo(p) }.p_y_Sm(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no content description, so the label text carries the meaning.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = LorrizaAppTheme.colors.textColorMedium, modifier = Modifier.size(16.dp))
                // Long titles are cut to one line with an ellipsis instead of wrapping.
                Text(
                    stringResource(Res.string.courses_previous) + ": " + p.title,
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.medium.extraSmall,
                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                    modifier = Modifier.p_s_Sm(),
                )
            }
        }

        // Extras need both conditions: not a preview and not blocked.
        if (!uiState.isPreview && uiState.blocked == null) {
            LessonExtras(uiState, interActor)
        }

        // Fixed bottom space after the last section, present in every state.
        Spacer(Modifier.height(32.dp))
    }
}
