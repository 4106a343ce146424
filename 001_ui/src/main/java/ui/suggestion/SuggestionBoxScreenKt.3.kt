/*
 * Renders the body of the suggestion compose dialog entirely from SuggestionBoxUiState and keeps
 * no state of its own. Each edit, whether a category chip tap, message typing or the anonymous
 * toggle, is passed to the matching SuggestionBoxInterActor update method, so the screen changes
 * only after uiState comes back changed.
 */
package ui.suggestion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.suggestion_hide_name
import lorriza.composeapp.generated.resources.suggestion_hide_name_help
import lorriza.composeapp.generated.resources.suggestion_message_hint
import ui.common.LorrizaInputField
import ui.theme.LorrizaAppTheme
import utils.p_Md
import utils.p_b_Sm
import utils.p_y_Sm
import ui.kit.KitChip

// Body of the compose dialog: type chips, message field and the anonymous switch.
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ComposeDialogContent(
    uiState: SuggestionBoxUiState,
    interActor: SuggestionBoxInterActor
) {

    // Content stacks top to bottom in this order: category chips, message field, then the
    // anonymous row.
    Column(modifier = Modifier.fillMaxWidth().p_Md()) {

        // FlowRow wraps chips onto extra lines when they exceed the width, with 8dp gaps both
        // across and between lines.
        FlowRow(
            modifier = Modifier.fillMaxWidth().p_b_Sm(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            ComposeDialogTypeOptions(uiState = uiState, interActor = interActor)
        }

        // The field shows uiState.composeMessage, so typed text appears only once updateMessage
        // has written it back into the state.
        LorrizaInputField(
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            label = stringResource(Res.string.suggestion_message_hint),
            value = uiState.composeMessage,
            // An empty error text means no error
            error = uiState.composeMessageError.ifEmpty { null },
            maxLines = 6,
            onValueChange = interActor::updateMessage
        )

        Row(
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the labels all width the Switch leaves, keeping the Switch pinned
            // to the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(Res.string.suggestion_hide_name),
                    style = LorrizaAppTheme.textStyles.normal.regular
                )
                Text(
                    text = stringResource(Res.string.suggestion_hide_name_help),
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall
                )
            }
            // The Switch mirrors composeAnonymous and passes its new checked value to
            // updateAnonymous.
            Switch(
                checked = uiState.composeAnonymous,
                onCheckedChange = interActor::updateAnonymous,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = LorrizaAppTheme.colors.primary
                )
            )
        }
    }

}

// One chip a category; the selected one is the compose dialog's category.
@Composable
private fun ComposeDialogTypeOptions(uiState: SuggestionBoxUiState, interActor: SuggestionBoxInterActor) {
    // Chips follow enum declaration order, and only the chip equal to composeCategory shows as
    // selected. Tapping an already selected chip calls updateCategory again with the same
    // category.
    SuggestionCategory.entries.forEach { category ->
        KitChip(categoryLabel(category), selected = uiState.composeCategory == category, onClick = { interActor.updateCategory(category) })
    }
}
