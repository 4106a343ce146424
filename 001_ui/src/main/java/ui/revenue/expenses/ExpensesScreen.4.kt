package ui.revenue.expenses

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.ExpenseDataModel
import ui.common.LorrizaBottomSheetDialog
import ui.kit.KitIconSquare
import ui.kit.shownRupees
import ui.theme.LorrizaAppTheme

@Composable
private fun ExpenseRow(
    e: ExpenseDataModel,
    uiState: ExpensesUiState,
    interActor: ExpensesInterActor,
) {
    val c = LorrizaAppTheme.colors
    // The permission to add expenses also decides whether existing rows can be opened.
    val isAdmin = uiState.canAdd
    // Rows without a category cannot be opened.
    val canOpen = isAdmin && e.expenseCategoryId != 0
    // Keyed on interActor and e so the click lambda is reused across recompositions and only
    // rebuilt when the row or handler changes.
    val onClick = remember(interActor, e) { { interActor.startExpense(e) } }
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = canOpen, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A linear lookup per row; null when no category matches, in which case a null icon is
        // passed on.
        val category = uiState.categories.firstOrNull { it.expenseCategoryId == e.expenseCategoryId }
        val cat = ExpenseIcon.of(category?.icon)
        KitIconSquare(cat.icon, cat.getTint())
        Column(
            Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
        ) {
            Text(
                text = e.name,
                color = c.textColorDark,
                maxLines = 1,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
            // The name comes from the expense itself, so it still shows when the category lookup
            // above finds nothing.
            Text(
                text = e.expenseCategoryName,
                color = c.textColorLight,
                maxLines = 1,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }
        Text(
            text = e.amount.shownRupees(),
            color = c.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.small,
        )
    }
}

@Composable
private fun DatesSheet(
    uiState: ExpensesUiState,
    interActor: ExpensesInterActor,
    onDismiss: () -> Unit,
) {
    // The content gets the same onDismiss so closing from inside matches dismissing the sheet.
    LorrizaBottomSheetDialog(onDismiss) {
        DatesSheetContent(uiState, onDismiss, interActor)
    }
}
