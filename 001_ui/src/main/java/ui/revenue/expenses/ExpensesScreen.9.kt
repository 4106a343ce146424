/*
 * Renders the expense sheet's chip row from the state's category list and the draft's flags, and
 * sends every tap to the interactor. The chips keep no state of their own: a toggle only changes a
 * label or highlight once a new draft is passed back in.
 */
package ui.revenue.expenses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import ui.kit.KitChip
import ui.kit.dayLabel

/**
 * Shows either a lone add-category chip or the category chip plus three toggle chips, so the
 * toggles never appear without categories.
 */
@Suppress("FunctionNaming")
@Composable
private fun ExpenseSheetChips(uiState: ExpensesUiState, interActor: ExpensesInterActor, draft: ExpenseDraft) {
    // The 8.dp gap applies between chips and between wrapped lines.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (uiState.categories.isEmpty()) {
            // No categories yet: a chip that starts managing them.
            KitChip(stringResource(Res.string.expense_chip_add_category), selected = false, onClick = interActor::startManagingCategories)
        } else {
            // This chip gets only the draft's categoryId, not the rest of the draft.
            ExpenseCategoryChip(uiState, interActor, draft.categoryId)
            // Recurring or one-time.
            val recurringLabel =
                stringResource(if (draft.isRecurring) Res.string.expense_chip_recurring else Res.string.expense_chip_oneTime)
            // Label and selection come from the same boolean, so a highlighted chip always reads
            // recurring; the same holds for fixed and limited below.
            KitChip(recurringLabel, draft.isRecurring, onClick = interActor::toggleDraftIsRecurring)
            // Fixed or variable amount.
            val amountTypeLabel =
                stringResource(if (draft.isFixed) Res.string.expense_chip_fixed else Res.string.expense_chip_variable)
            KitChip(amountTypeLabel, draft.isFixed, onClick = interActor::toggleDraftIsFixed)
            // Capped by a due date, or open-ended.
            val endLabel =
                stringResource(if (draft.hasDueDate) Res.string.expense_chip_limited else Res.string.expense_chip_unlimited)
            KitChip(endLabel, draft.hasDueDate, onClick = interActor::toggleDraftHasDueDate)
        }
    }
}

