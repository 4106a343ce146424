/*
 * Renders the fee plan's editable cards and confirmation dialogs, and saves a new fee category.
 * Both composables only read a FeeItemsView and send every user edit to FeeItemActions, keyed by
 * the fee's position in view.items and, for instalments, the part's position. FeeItemDialogs shows
 * a dialog only while the matching view field is set: deleteFeeIndex, deleteInstallment or
 * addFeeCategoryDialog. saveFeeCategory sends one category built from the dialog state to the
 * repository and clears the typed text only when the save succeeds.
 */
package ui.enrol

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.FeeCategory
import data.localDb.enumPackage.FeeType
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_fee
import lorriza.composeapp.generated.resources.amount
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.installment
import lorriza.composeapp.generated.resources.remove
import lorriza.composeapp.generated.resources.select_fee_category
import org.jetbrains.compose.resources.stringResource
import repository.NetworkRepository
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.fee.feeCommon.AddCategoryDialog
import ui.fee.feeList.AddFeeCategoryDialogUiState
import ui.kit.KitChip
import ui.kit.KitFormCard
import ui.kit.KitSecondaryButton

suspend fun saveFeeCategory(
    networkRepository: NetworkRepository,
    d: AddFeeCategoryDialogUiState,
    write: ((AddFeeCategoryDialogUiState) -> AddFeeCategoryDialogUiState) -> Unit,
) {
    // first suspends until an emission whose status is not LOADING arrives. The creation time is
    // the current instant in epoch seconds.
    val saved = networkRepository
        .upsert(FeeCategory(d.feeCategoryId, d.categoryName, d.feeType, d.categoryAmount.toDouble(), Clock.System.now().epochSeconds))
        .first { it.status != Status.LOADING }
    // Only SUCCESS clears the name and amount. Any other final status leaves the fields as typed.
    // The id and fee type are kept in both cases.
    if (saved.status == Status.SUCCESS) {
        write { it.copy(categoryName = "", categoryAmount = "") }
    }
}

/**
 * The fee plan's cards: per fee its category, kind and amount (with its instalments), a remove
 * button, and the buttons to add a fee or a new category.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FeeItemCards(view: FeeItemsView, actions: FeeItemActions) {
    // The card's position i is what every action receives, so it must match the item's index in
    // view.items.
    view.items.forEachIndexed { i, item ->
        KitFormCard {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip is selected when its category id equals the item's. ci is the position in
                // view.categories, which FeeItemEdits.category stores plus one.
                view.categories.forEachIndexed { ci, c ->
                    KitChip(c.feeCategoryName, item.feeCategoryId == c.feeCategoryId) { actions.setFeeCategory(i, ci) }
                }
                // The "+" chip is never shown selected. It only opens the new-category dialog.
                KitChip("+", false, onClick = actions::openCreateFeeCategory)
            }
            // A fee without a category is refused: the ask shows by the category chips.
            if (view.feeError == i) Text(stringResource(Res.string.select_fee_category), color = MaterialTheme.colorScheme.error)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Kinds keep the FeeType declaration order, but only enabled ones appear. An item
                // whose kind is not enabled shows no selected chip.
                FeeType.entries.filter { it in view.enabledTypes }.forEach { t ->
                    KitChip(feeKindName(t), item.feeType == t) { actions.setFeeType(i, t) }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Any non-empty feeAmountError turns the field red. FeeItemEdits.mark uses "!".
                OutlinedTextField(
                    item.feeAmount, { actions.setFeeAmount(i, it) }, Modifier.weight(1f),
                    label = { Text(stringResource(Res.string.amount)) }, singleLine = true,
                    isError = item.feeAmountError.isNotEmpty(),
                )
                TextButton(onClick = { actions.askRemoveFee(i) }) { Text(stringResource(Res.string.remove)) }
            }
            // Instalment rows appear only for the Installment kind. Other kinds keep their
            // installments list, but it stays hidden.
            if (item.feeType == FeeType.Installment) {
                item.installments.forEachIndexed { p, part ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(
                            part.amount, { actions.setInstallmentAmount(i, p, it) }, Modifier.weight(1f),
                            label = { Text("${stringResource(Res.string.installment)} ${p + 1} · ${part.dueDate}") },
                            singleLine = true, isError = part.amountError.isNotEmpty(),
                        )
                        // This only asks for removal. The part is dropped later, from the dialog
                        // in FeeItemDialogs.
                        TextButton(onClick = { actions.askRemoveInstallment(i, p) }) { Text("✕") }
                    }
                }
                TextButton(onClick = { actions.addInstallment(i) }) { Text("+ ${stringResource(Res.string.installment)}") }
            }
        }
    }
    // The add button follows the cards and is shown even when there are no items.
    KitSecondaryButton(text = stringResource(Res.string.add_fee), onClick = actions::addFee)
}

/** The fee plan's confirmations: removing a fee or an instalment, and the new-category dialog. */
@Composable
fun FeeItemDialogs(view: FeeItemsView, actions: FeeItemActions) {
    // If the index no longer points at an item, getOrNull yields null. The message is then empty
    // and only the plain remove button is offered.
    view.deleteFeeIndex?.let { i ->
        val relationId = view.items.getOrNull(i)?.feeStudentRelationId
        // Unsaved fees have no relation id and count as 0.0 paid, as do ids missing from
        // paidByFee. So the second button appears only for a saved fee with, for example, 500.0
        // paid.
        val paid = relationId?.let { view.paidByFee[it] } ?: 0.0
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.remove),
            message = view.categories.firstOrNull { it.feeCategoryId == view.items.getOrNull(i)?.feeCategoryId }?.feeCategoryName.orEmpty(),
            // A fee with payments can keep them (it ends at its paid-till date) or go with them.
            buttons = listOfNotNull(
                DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.remove)) { actions.removeFee(false) },
                if (paid > 0.0) DialogButtonOption(DialogButtonType.Secondary, stringResource(Res.string.delete)) { actions.removeFee(true) } else null,
            ),
            onDismiss = { actions.askRemoveFee(null) },
        )
    }
    // The remove button passes no index, so the part to remove must already be held from
    // askRemoveInstallment(i, p).
    if (view.deleteInstallment != null) {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.remove),
            message = stringResource(Res.string.installment),
            buttons = listOf(DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.remove), onClick = actions::removeInstallment)),
            onDismiss = { actions.askRemoveInstallment(null) },
        )
    }
    // The category dialog gets the same enabledTypes that filter the kind chips.
    view.addFeeCategoryDialog?.let { AddCategoryDialog(it, actions.feeCategoryDialog(), view.enabledTypes) }
}
