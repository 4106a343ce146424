package ui.revenue.expenses

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ftab_spent_none
import ui.kit.KitTalkCard
import ui.revenue.periodPhrase

// Shows a card saying there is no spending in the chosen period when the expense list is empty.
@Composable
private fun NothingLine(uiState: ExpensesUiState) {
    // A non-empty list emits nothing here, so this composable takes up no layout space.
    if (uiState.expenses.isEmpty()) {
        // The message embeds the phrase for uiState.window, so its wording changes whenever the
        // selected period changes.
        KitTalkCard(
            lines = listOf(
                stringResource(Res.string.ftab_spent_none, periodPhrase(uiState.window)),
            ),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        )
    }
}
