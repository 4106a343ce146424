package ui.staff.add

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_address
import lorriza.composeapp.generated.resources.add_pin_error
import lorriza.composeapp.generated.resources.ast_pin
import lorriza.composeapp.generated.resources.edit_pin
import lorriza.composeapp.generated.resources.qualification
import ui.common.LorrizaInputField

// PIN, qualification and address input fields of the add-staff form.
@Composable
private fun ColumnScope.pinField(
    editing: Boolean,
    uiState: AddStaffUiState,
    interActor: AddStaffInterActor
) {
    // The label switches between the edit and add wording, and error text is passed only while
    // uiState.pinError is set, otherwise null. The remembered method reference keeps the same
    // object across recompositions until interActor changes.
    LorrizaInputField(
        label = stringResource(if (editing) Res.string.edit_pin else Res.string.ast_pin),
        value = uiState.pin,
        error = if (uiState.pinError) stringResource(Res.string.add_pin_error) else null,
        onValueChange = remember(interActor) { interActor::onPinChange }
    )
}

@Composable
private fun ColumnScope.qualificationAndAddressFields(
    uiState: AddStaffUiState,
    interActor: AddStaffInterActor
) {
    // The remembered reference keeps onValueChange stable between recompositions, as in the PIN
    // field.
    LorrizaInputField(
        label = stringResource(Res.string.qualification),
        value = uiState.qualification,
        onValueChange = remember(interActor) { interActor::onQualificationChange }
    )
    // minLines = 3 keeps room for at least three lines of address.
    LorrizaInputField(
        label = stringResource(Res.string.add_address),
        value = uiState.address,
        minLines = 3,
        onValueChange = remember(interActor) { interActor::onAddressChange }
    )
}
