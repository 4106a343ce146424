/*
 * Shows a dialog for adding or editing a fee category, with a fee-type dropdown, a name field and
 * an amount field. Values are read from uiState, and every edit, save or dismiss goes back through
 * interActor, so the dialog holds no state of its own. The title reads as edit when feeCategoryId
 * is non-null and as add otherwise.
 */
package ui.fee.feeCommon

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import data.localDb.enumPackage.FeeType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_fee
import lorriza.composeapp.generated.resources.edit_fee
import lorriza.composeapp.generated.resources.fee_amount
import lorriza.composeapp.generated.resources.misc_fee_type_disabled
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.select_fee_category
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.LorrizaDropDown
import ui.common.LorrizaInputField
import ui.fee.feeList.AddFeeCategoryDialogInterActor
import ui.fee.feeList.AddFeeCategoryDialogUiState
import ui.theme.LorrizaAppTheme
import utils.p_Sm

/**
 * With the default enabledFeeTypes, every fee type is enabled, so the disabled warning never
 * appears.
 */
@Composable
fun AddCategoryDialog(
    uiState: AddFeeCategoryDialogUiState,
    interActor: AddFeeCategoryDialogInterActor,
    enabledFeeTypes: Set<FeeType> = FeeType.entries.toSet(),
) {
    val isCurrentTypeDisabled = !enabledFeeTypes.contains(uiState.feeType)
    // Keeps the enum's declared order and adds the current type even when it is disabled, so an
    // existing category still shows its type. For example, if only A and B are enabled and the
    // category is C, the list holds A, B and C in entries order.
    val availableTypes = FeeType.entries.filter { it in enabledFeeTypes || it == uiState.feeType }

    DialogView(
        title =
            if (uiState.feeCategoryId != null) {
                stringResource(Res.string.edit_fee)
            } else {
                stringResource(Res.string.add_fee)
            },
        buttons =
            listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.save),
                    onClick = interActor::saveFeeCategory,
                ),
            ),
        onDismiss = interActor::dismiss,
    ) {
        // The dropdown labels and the selection callback both index into availableTypes, so a
        // chosen index maps back to the right FeeType. coerceAtLeast(0) turns an indexOf result of
        // -1 into the first entry.
        LorrizaDropDown(
            list = availableTypes.map { it.displayName() },
            initialSelectionIndex =
                availableTypes
                    .indexOf(uiState.feeType)
                    .coerceAtLeast(0),
            onOptionSelected = { interActor.updateFeeIndex(availableTypes[it]) },
            modifier = Modifier.fillMaxWidth().p_Sm(),
            label = stringResource(Res.string.select_fee_category),
        )

        // Show warning when current type is disabled
        if (isCurrentTypeDisabled) {
            // The fee type's display name is passed as the format argument of the warning string.
            Text(
                text =
                    stringResource(
                        Res.string.misc_fee_type_disabled,
                        uiState.feeType.displayName(),
                    ),
                style = LorrizaAppTheme.textStyles.normal.small,
                color = LorrizaAppTheme.colors.error,
                modifier = Modifier.p_Sm(),
            )
        }

        LorrizaInputField(
            modifier = Modifier.fillMaxWidth().p_Sm(),
            label = stringResource(Res.string.select_fee_category),
            value = uiState.categoryName,
            error = uiState.categoryNameError,
            onValueChange = interActor::updateFeeCategoryName,
        )

        // The amount stays as text in uiState. The decimal keyboard is only an input hint, so any
        // error shown here comes from categoryAmountError.
        LorrizaInputField(
            modifier = Modifier.fillMaxWidth().p_Sm(),
            label = stringResource(Res.string.fee_amount),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            value = uiState.categoryAmount,
            error = uiState.categoryAmountError,
            onValueChange = interActor::updateFeeAmount,
        )
    }
}
