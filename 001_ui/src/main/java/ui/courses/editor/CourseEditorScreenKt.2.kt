/*
 * Renders the course editor's "about" inputs and its validity preset chips. Both read current
 * values from CourseEditorUiState and send every edit through CourseEditorInterActor, so what is
 * shown comes only from the state. The functions extend ColumnScope and FlowRowScope, so callers
 * must place the fields in a Column and the chips in a FlowRow.
 */
package ui.courses.editor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_description
import lorriza.composeapp.generated.resources.courses_editor_about
import lorriza.composeapp.generated.resources.courses_language
import lorriza.composeapp.generated.resources.courses_subtitle
import lorriza.composeapp.generated.resources.cq_validity_180_days
import lorriza.composeapp.generated.resources.cq_validity_30_days
import lorriza.composeapp.generated.resources.cq_validity_365_days
import lorriza.composeapp.generated.resources.cq_validity_90_days
import lorriza.composeapp.generated.resources.cq_validity_no_limit
import org.jetbrains.compose.resources.stringResource
import ui.common.LorrizaInputField
import ui.kit.KitChip
import ui.theme.LorrizaAppTheme

// Form fields of the course editor's "about" card: subtitle, description and language.
@Composable
internal fun ColumnScope.CourseEditorFormFields(
    uiState: CourseEditorUiState,
    interActor: CourseEditorInterActor,
) {
    Text(
        text = stringResource(Res.string.courses_editor_about),
        style = LorrizaAppTheme.textStyles.semiBold.regular,
        color = LorrizaAppTheme.colors.textColorDark,
    )
    // remember keyed on interActor keeps the same method reference across recompositions, so the
    // field's callback stays stable until the interactor changes.
    LorrizaInputField(
        value = uiState.subtitle,
        label = stringResource(Res.string.courses_subtitle),
        onValueChange = remember(interActor) { interActor::updateSubtitle },
        modifier = Modifier.fillMaxWidth(),
        maxLines = 2,
    )
    LorrizaInputField(
        value = uiState.description,
        label = stringResource(Res.string.courses_description),
        onValueChange = remember(interActor) { interActor::updateDescription },
        modifier = Modifier.fillMaxWidth(),
        maxLines = 6,
    )
    LorrizaInputField(
        value = uiState.language,
        label = stringResource(Res.string.courses_language),
        onValueChange = remember(interActor) { interActor::updateLanguage },
        modifier = Modifier.fillMaxWidth(),
        maxLines = 1,
    )
}

// Chips for the validity period presets; an empty value stands for "no limit".
@Composable
internal fun FlowRowScope.CourseEditorValidityChips(
    uiState: CourseEditorUiState,
    interActor: CourseEditorInterActor,
) {
    // Each pair holds the value passed as is to updateValidity, which is also the string that
    // validityDays is compared against, and the chip label.
    val validityOptions = listOf(
        "30" to stringResource(Res.string.cq_validity_30_days),
        "90" to stringResource(Res.string.cq_validity_90_days),
        "180" to stringResource(Res.string.cq_validity_180_days),
        "365" to stringResource(Res.string.cq_validity_365_days),
        "" to stringResource(Res.string.cq_validity_no_limit),
    )
    // Selection is an exact string match, so a validityDays of "90" selects the 90-day chip and
    // "60" selects none. The no-limit chip is selected whenever validityDays is blank, including
    // whitespace only.
    validityOptions.forEach { (value, label) ->
        val selected = if (value.isEmpty()) uiState.validityDays.isBlank() else uiState.validityDays == value
        // The click lambda is remembered per interactor and option value, so each chip keeps its
        // own callback across recompositions.
        KitChip(
            text = label,
            selected = selected,
            onClick = remember(interActor, value) { { interActor.updateValidity(value) } },
        )
    }
}
