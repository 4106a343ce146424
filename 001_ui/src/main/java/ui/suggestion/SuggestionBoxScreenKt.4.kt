/*
 * Draws the form for writing a new suggestion: a heading, a subtitle, a message field and an
 * anonymous option. The composable keeps no state of its own. It reads every shown value from
 * uiState and passes every user action to interActor. Both the checkbox and the description text
 * below it call toggleAnonymous, so tapping either one flips the same flag.
 */
package ui.suggestion

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.network.dto.SuggestionDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.suggestion_anonymous
import lorriza.composeapp.generated.resources.suggestion_anonymous_desc
import lorriza.composeapp.generated.resources.suggestion_anonymous_label
import lorriza.composeapp.generated.resources.suggestion_placeholder
import lorriza.composeapp.generated.resources.suggestion_reply_hint
import lorriza.composeapp.generated.resources.suggestion_subtitle
import lorriza.composeapp.generated.resources.suggestion_title
import ui.common.LorrizaInputField
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.light
import utils.p_Md
import utils.p_y_Sm

/**
 * The screen changes only when the caller supplies a new uiState after an interActor call. Without
 * one, typing and toggling have no visible effect.
 */
@Composable
private fun ComposeDialog(
    uiState: SuggestionBoxUiState,
    interActor: SuggestionBoxInterActor
) {
    // With Top arrangement and Start alignment, the children stack from the top-left in source
    // order: heading, subtitle, field, checkbox row, description.
    Column(
        modifier = Modifier.fillMaxWidth().p_Md(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(Res.string.suggestion_title),
            style = LorrizaAppTheme.textStyles.extraBold.normal
        )

        Text(
            text = stringResource(Res.string.suggestion_subtitle),
            modifier = Modifier.p_y_Sm().fillMaxWidth(),
            style = LorrizaAppTheme.textStyles.regular.small
        )

        // This is a controlled field: the shown text always comes from uiState.composeMessage, so
        // each edit must go back through interActor to appear. The height is fixed at 120.dp no
        // matter what lines is set to.
        LorrizaInputField(
            modifier = Modifier.fillMaxWidth().height(120.dp),
            placeHolder = stringResource(Res.string.suggestion_placeholder),
            value = uiState.composeMessage,
            lines = 5
        ) { newText ->
            interActor.onSuggestionTextChanged(newText)
        }

        // The checkbox and its label share one row and are centred vertically so the small label
        // lines up with the box. The label Text has no click handler of its own.
        Row(
            modifier = Modifier.fillMaxWidth().paddingVerticalMedium(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox only shows uiState.composeAnonymous and asks for a toggle. The flag itself
            // lives in the UI state.
            CheckBoxSquare(isSelected = uiState.composeAnonymous) {
                // No value is passed, only a request to toggle, so the result depends on the flag
                // interActor currently holds. Two taps flip it twice and return it to where it
                // started.
                interActor.toggleAnonymous()
            }

            Text(
                text = stringResource(Res.string.suggestion_anonymous_label),
                modifier = Modifier.paddingHorizontalSmall(),
                style = LorrizaAppTheme.textStyles.regular.small
            )
        }

        // The description also toggles the flag, which gives the anonymous option a tap target
        // beyond the checkbox.
        Text(
            text = stringResource(Res.string.suggestion_anonymous_desc),
            style = LorrizaAppTheme.textStyles.regular.small,
            modifier = Modifier
                .fillMaxWidth()
                .noRippleClickable {
                    // This is the same call the checkbox makes. A tap on the box followed by a tap
                    // here leaves the flag unchanged.
                    interActor.toggleAnonymous()
                }
        )

    }
}

