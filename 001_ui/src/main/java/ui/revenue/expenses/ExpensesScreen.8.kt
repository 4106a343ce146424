package ui.revenue.expenses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rev_dates_head
import lorriza.composeapp.generated.resources.rev_exp_note
import lorriza.composeapp.generated.resources.rev_exp_total
import lorriza.composeapp.generated.resources.rev_kind
import lorriza.composeapp.generated.resources.rev_kind_more
import lorriza.composeapp.generated.resources.rev_show_total
import lorriza.composeapp.generated.resources.uxf_cat_delete_n
import lorriza.composeapp.generated.resources.uxf_cat_delete_none
import ui.kit.KitChip
import ui.kit.KitLabelled
import ui.kit.KitPrimaryButton
import ui.kit.KitTextField
import ui.kit.TextKind
import ui.kit.rupees
import ui.kit.shownRupees
import ui.revenue.MoneyDatesPicker
import ui.revenue.MoneyKind
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

/** Delete text for a kind: how many expenses still use it and their total, or a plain line if none do. */
@Composable
private fun kindLabel(uiState: ExpensesUiState, k: MoneyKind): String {
    val use = uiState.kindUse[k.id]
    // A kind with no usage entry and one with a count of zero get the same plain line, so deleting
    // either reads as touching no expenses.
    return if (use == null || use.count == 0)
        stringResource(Res.string.uxf_cat_delete_none)
    else
        stringResource(Res.string.uxf_cat_delete_n, use.count, rupees(use.total))
}

// ── Dates sheet ───────────────────────────────────────────────────────────────

/** Dates picker with a button showing the total of the listed expenses; the button dismisses the sheet. */
@Composable
private fun datesSheetContent(
    uiState: ExpensesUiState,
    onDismiss: () -> Unit,
    interActor: ExpensesInterActor,
) {
    Column(
        modifier = Modifier.fillMaxWidth().bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        KitLabelled(stringResource(Res.string.rev_dates_head)) {
            MoneyDatesPicker(
                window = uiState.window,
                today = uiState.today,
                onPicked = interActor::applyWindow,
            )
        }
        // The total is summed over the expenses listed now, so it follows the window after
        // applyWindow updates state; an empty list shows zero.
        KitPrimaryButton(
            stringResource(Res.string.rev_show_total, uiState.expenses.sumOf { it.amount }.shownRupees()),
            onClick = onDismiss,
        )
    }
}

// ── Expense sheet ─────────────────────────────────────────────────────────────

@Composable
private fun expenseSheetContent(
    uiState: ExpensesUiState,
    interActor: ExpensesInterActor,
) {
    // The draft holds the amount as entered text, not a parsed number.
    val draft = uiState.draft
    KitLabelled(stringResource(Res.string.rev_exp_total)) {
        KitTextField(
            value = draft.amount,
            onValueChange = { interActor.updateExpense(amount = it) },
            label = "₹",
            kind = TextKind.Number,
        )
    }
    KitLabelled(stringResource(Res.string.rev_exp_note)) {
        KitTextField(
            value = draft.name,
            onValueChange = { interActor.updateExpense(note = it) },
        )
    }
    KitLabelled(stringResource(Res.string.rev_kind)) {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Categories with a null expenseCategoryId are skipped, because a chip can only select
            // by id; they stay in the list but never show.
            ExpensesRules.pickable(uiState.categories).forEach { c ->
                val id = c.expenseCategoryId ?: return@forEach
                KitChip(
                    c.expenseCategoryName,
                    draft.categoryId == id
                ) { interActor.updateExpense(categoryId = id) }
            }
            // The "more" chip is never shown as selected; it opens the kinds list instead of
            // choosing a category.
            KitChip(stringResource(Res.string.rev_kind_more), false) { interActor.showKinds(true) }
        }
    }
}
