/*
 * Renders the course detail screen and the card that switches a course between live and draft.
 * CourseDetailScreen reads the UI state, hands the possibly null course and the interactor to the
 * content inside ScreenLayout, and then places Dialogs and Pickers, which read the same state. It
 * asks the interactor to refresh on resume.
 */
package ui.courses.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cq_draft_hint
import lorriza.composeapp.generated.resources.cq_draft_title
import lorriza.composeapp.generated.resources.cq_live_hint
import lorriza.composeapp.generated.resources.cq_live_title
import ui.common.DisposableEffectOnResume
import ui.common.ScreenLayout
import ui.theme.LorrizaAppTheme

import utils.lorrizaBorder

private const val MAX_PDF_BYTES = 50L * 1024 * 1024

@Composable
fun CourseDetailScreen(
    uiState: CourseDetailUiState,
    interActor: CourseDetailInterActor,
) {
    // Ties reloading to the screen's resume events through DisposableEffectOnResume, not to
    // recomposition.
    DisposableEffectOnResume { interActor.refresh() }

    val detail = uiState.detail
    // course is null whenever detail is null, so the content must handle a missing course.
    val course = detail?.course
    ScreenLayout {
        courseDetailScreenContent(course = course, interActor = interActor, uiState = uiState)
    }

    // Dialogs and Pickers sit outside ScreenLayout and get the full uiState and interactor, so
    // they do not depend on course being non-null.
    Dialogs(uiState = uiState, interActor = interActor)
    Pickers(uiState = uiState, interActor = interActor)
}

/**
 * Card showing whether the course is live or a draft, with a switch that toggles publishing.
 */
@Composable
internal fun PublishCard(
    published: Boolean,
    enabled: Boolean,
    onChange: (Boolean) -> Unit,
) {
    // Tapping anywhere on the row sends the inverse of published (true gives false), matching what
    // the switch sends. With enabled false, both the row and the switch ignore input.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .lorrizaBorder()
            .clickable(enabled = enabled) { onChange(!published) }
            .padding(14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all width left after the switch, keeping the switch at
        // the row's end.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                stringResource(if (published) Res.string.cq_live_title else Res.string.cq_draft_title),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.small,
            )
            Text(
                stringResource(if (published) Res.string.cq_live_hint else Res.string.cq_draft_hint),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }
        // The switch forwards its new checked value straight to onChange. Because checked follows
        // published, the switch only moves once the caller passes the new value back.
        Switch(
            checked = published,
            onCheckedChange = onChange,
            enabled = enabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = LorrizaAppTheme.colors.primary,
                checkedTrackColor = LorrizaAppTheme.colors.primary,
            ),
        )
    }
}
