/*
 * Renders the settings section of the course editor as one form card, reading every displayed
 * value from the CourseEditorUiState passed in and sending every edit to the
 * CourseEditorInterActor. The card holds a title, a validity group (chips plus a free-text day
 * count with its error and hint) and two checkbox rows with hints. The composable keeps no state
 * of its own, so after each interactor call the new values only appear once the caller passes back
 * an updated uiState.
 */
package ui.courses.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_allow_desktop
import lorriza.composeapp.generated.resources.courses_allow_desktop_hint
import lorriza.composeapp.generated.resources.courses_allow_doubts
import lorriza.composeapp.generated.resources.courses_allow_doubts_hint
import lorriza.composeapp.generated.resources.courses_editor_settings
import lorriza.composeapp.generated.resources.courses_validity
import lorriza.composeapp.generated.resources.courses_validity_hint
import ui.common.LorrizaInputField
import ui.kit.KitCheckRow
import ui.kit.KitFormCard
import ui.theme.LorrizaAppTheme

@Composable
internal fun CourseEditorSettingsCard(
    uiState: CourseEditorUiState,
    interActor: CourseEditorInterActor,
) {
    KitFormCard {
        Text(
            text = stringResource(Res.string.courses_editor_settings),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.regular,
        )

        // The chips and the day field share one 8dp-spaced column so the validity controls read as
        // one group, apart from the checkbox groups below.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // FlowRow wraps the validity chips onto more lines when they do not fit the card
            // width, keeping 8dp gaps both ways.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                CourseEditorValidityChips(uiState, interActor)
            }

            // The typed day count stays a string in uiState.validityDays. The Number keyboard type
            // only picks the soft keyboard and does not block other characters, so any error text
            // comes from uiState.validityError. Keying remember on interActor alone keeps one
            // UpdateValidityAction across recompositions while the interactor is the same.
            LorrizaInputField(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(Res.string.courses_validity),
                value = uiState.validityDays,
                error = uiState.validityError,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                maxLines = 1,
                onValueChange = remember(interActor) { UpdateValidityAction(interActor) },
            )
            Text(
                text = stringResource(Res.string.courses_validity_hint),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The callback ignores the value the row hands it and negates uiState.allowDesktop.
            // Keying remember on uiState rebuilds the lambda whenever the state changes. Keyed on
            // interActor alone, it would keep negating the value captured at first composition, so
            // every tap after the first would send the same result.
            KitCheckRow(
                label = stringResource(Res.string.courses_allow_desktop),
                checked = uiState.allowDesktop,
                onCheckedChange = remember(interActor, uiState) {
                    { interActor.setAllowDesktop(!uiState.allowDesktop) }
                },
            )
            Text(
                text = stringResource(Res.string.courses_allow_desktop_hint),
                modifier = Modifier.padding(start = 34.dp),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // This row follows the same rule for doubtsEnabled: the lambda is rebuilt with each
            // new uiState, so a tap always inverts the current value.
            KitCheckRow(
                label = stringResource(Res.string.courses_allow_doubts),
                checked = uiState.doubtsEnabled,
                onCheckedChange = remember(interActor, uiState) {
                    { interActor.setDoubtsEnabled(!uiState.doubtsEnabled) }
                },
            )
            Text(
                text = stringResource(Res.string.courses_allow_doubts_hint),
                modifier = Modifier.padding(start = 34.dp),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }
    }
}
