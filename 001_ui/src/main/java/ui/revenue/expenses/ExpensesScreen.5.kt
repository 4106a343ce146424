package ui.revenue.expenses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import ui.common.DatePickerDialog
import ui.common.LorrizaBottomSheetDialog
import ui.revenue.PeriodChip

// ── Expenses ──────────────────────────────────────────────────────────────────

@Composable
private fun ExpenseSheet(
    draft: ExpenseDraft,
    uiState: ExpensesUiState,
    interActor: ExpensesInterActor,
) {
    // Whether the date picker for the expense date is shown.
    var pickDate by remember { mutableStateOf(false) }
    // Keyed on interActor so the dismiss callback is rebuilt only when the interactor changes; a
    // stable reference avoids recomposing the sheet each pass.
    LorrizaBottomSheetDialog(onDismiss = remember(interActor) { interActor::closeExpense }) {
        // Remembered without a key because the lambda only writes pickDate, whose state holder
        // stays the same across recompositions.
        expenseSheetBody(draft = draft, interActor = interActor, uiState = uiState, onRequestDatePick = remember { { pickDate = true } })
    }
    if (pickDate) {
        // The picker is drawn beside the sheet, so the sheet stays open underneath; a pick stores
        // the date and then closes the picker.
        DatePickerDialog(
            initial = draft.date,
            onDismiss = remember { { pickDate = false } },
            onPicked = remember(interActor) { { d: LocalDate -> interActor.setExpenseDate(d); pickDate = false } },
        )
    }
}

// ── Layouts ───────────────────────────────────────────────────────────────────

@Composable
private fun expensesPeriodRow(
    lc: LazyItemScope,
    uiState: ExpensesUiState,
    interActor: ExpensesInterActor,
    datesOpen: MutableState<Boolean>,
) {
    with(lc) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Opening a custom range only sets datesOpen; whoever passed that state decides what
            // to show.
            PeriodChip(
                window = uiState.window,
                onWindowChange = remember(interActor) { interActor::selectWindow },
                onOpenCustom = remember { { datesOpen.value = true } },
                today = uiState.today,
                onTodayChange = remember(interActor) { interActor::selectCustomRange },
            )
        }
    }
}
