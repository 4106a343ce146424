package ui.revenue.expenses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel_label
import lorriza.composeapp.generated.resources.ftab_add_expense
import lorriza.composeapp.generated.resources.ftab_expense_amount
import lorriza.composeapp.generated.resources.ftab_expense_category
import lorriza.composeapp.generated.resources.ftab_expense_failed
import lorriza.composeapp.generated.resources.ftab_expense_name
import lorriza.composeapp.generated.resources.ftab_expense_save
import lorriza.composeapp.generated.resources.rev_delete
import lorriza.composeapp.generated.resources.rev_expense_edit
import lorriza.composeapp.generated.resources.rev_on
import lorriza.composeapp.generated.resources.uxf_entry_delete_title
import lorriza.composeapp.generated.resources.uxf_expense_delete_body
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.LorrizaInputField
import ui.kit.KitLabelled
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.dayLabel
import ui.kit.rupees
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

/** Scrollable body of the expense sheet: the fields, the save button and the delete confirmation. */
@Composable
private fun expenseSheetBody(
    draft: ExpenseDraft,
    interActor: ExpensesInterActor,
    uiState: ExpensesUiState,
    pickDate: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier.fillMaxWidth().bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
            .verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text(
            text = stringResource(if (draft.id == null) Res.string.ftab_add_expense
            else Res.string.rev_expense_edit),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.large,
        )
        LorrizaInputField(
            label = stringResource(Res.string.ftab_expense_name),
            value = draft.name,
            onValueChange = { v -> onNameChange(interActor, v) },
        )
        LorrizaInputField(
            label = stringResource(Res.string.ftab_expense_amount),
            value = draft.amount,
            onValueChange = { onAmountChange(interActor, it) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        )
        KitLabelled(label = stringResource(Res.string.ftab_expense_category)) {
            expenseCategoryField(uiState, interActor, draft)
        }
        KitLabelled(label = stringResource(Res.string.rev_on)) { expenseDateField(draft, pickDate) }
        if (draft.failed) {
            Text(
                stringResource(Res.string.ftab_expense_failed),
                color = LorrizaAppTheme.colors.error,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
        }
        KitPrimaryButton(
            text = stringResource(Res.string.ftab_expense_save, rupees(draft.amount.toDoubleOrNull() ?: 0.0)),
            enabled = draft.canSave,
            onClick = interActor::saveExpense,
        )
        // Remembered unconditionally, before the delete button check, so the confirmation flag
        // lives as long as this body stays composed even if the delete button hides. Leaving
        // composition resets it to false.
        val askDelete = remember { mutableStateOf(false) }
        // Delete is offered only for an expense that already has an id and only when the state
        // allows deleting.
        if (draft.id != null && uiState.canDelete)
            KitSecondaryButton(stringResource(Res.string.rev_delete)) { setAskDeleteShown(askDelete, true) }
        if (isAskDeleteShown(askDelete)) {
            ConfirmationDialog(
                type = DialogType.Delete,
                title = stringResource(Res.string.uxf_entry_delete_title),
                body = stringResource(
                    Res.string.uxf_expense_delete_body,
                    draft.name.trim(), rupees(draft.amount.toDoubleOrNull() ?: 0.0), dayLabel(draft.date),
                ),
                buttons = listOf(
                    DialogButtonOption(
                        DialogButtonType.Secondary, stringResource(Res.string.cancel_label),
                        onAction = { setAskDeleteShown(askDelete, false) },
                    ),
                    DialogButtonOption(
                        DialogButtonType.Primary, stringResource(Res.string.rev_delete),
                        onAction = { confirmDelete(interActor, askDelete) },
                    ),
                ),
                onDismiss = { setAskDeleteShown(askDelete, false) },
            )
        }
    }
}

private fun onDateSelected(interActor: ExpensesInterActor, pickDate: MutableState<Boolean>, d: LocalDate) {
    // Closes the picker, then passes only the chosen date to the interactor.
    setDatePickerShown(pickDate, false); interActor.updateExpense(date = d)
}
