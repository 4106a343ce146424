/*
 * Small composables for the give-work screen: a themed label, a pill-shaped selectable chip, an
 * audience section wrapped in a labelled kit container, and a student picker shown in a bottom
 * sheet. Screen state comes in as GiveWorkUiState and user actions go out through
 * GiveWorkInterActor.
 */
package ui.work

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.work_who
import ui.common.LorrizaBottomSheetDialog
import ui.kit.KitLabelled
import ui.theme.LorrizaAppTheme

@Composable
internal fun Label(text: String) {
    Text(
        text,
        color = LorrizaAppTheme.colors.textColorMedium,
        style = LorrizaAppTheme.textStyles.medium.small,
    )
}

@Composable
internal fun Chip(text: String,selected: Boolean, onClick: () -> Unit) {
    // Selection swaps the text and background colours; unselected chips get a 1dp border, while
    // selected ones keep a 1dp transparent border. The padding follows clickable, so the whole
    // padded pill responds to taps.
    Text(
        text, color = if (selected) LorrizaAppTheme.colors.onPrimary else LorrizaAppTheme.colors.textColorMedium,
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(
                if (selected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.cardBackgroundColor
            )
            .border(
                1.dp, if (selected) Color.Transparent else LorrizaAppTheme.colors.overlayDark10,
                RoundedCornerShape(50)
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp), style = LorrizaAppTheme.textStyles.medium.small,
    )
}

@Composable
internal fun AudienceChips(uiState: GiveWorkUiState, interActor: GiveWorkInterActor) {
    KitLabelled(stringResource(Res.string.work_who)) {
        AudienceChipsContent(uiState, interActor)
    }
}

@Composable
internal fun StudentPicker(uiState: GiveWorkUiState, interActor: GiveWorkInterActor) {
    // Keyed on interActor, the same dismiss lambda is reused across recompositions; dismissing the
    // sheet calls pickStudents(false).
    val close = remember(interActor) { { interActor.pickStudents(false) } }
    LorrizaBottomSheetDialog(onDismiss = close) {
        StudentPickerContent(uiState, interActor,)
    }
}
