package ui.revenue.expenses

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.ExpenseDataModel
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rev_more_categories
import ui.kit.money
import ui.theme.LorrizaAppTheme

// ─── Category spend bars ────────────────────────────────────────────────────

@Composable
private fun CategoryBars(expenses: List<ExpenseDataModel>) {
    val (top, others) = ExpensesRules.byCategory(expenses)
    // The leftover entry carries the number of folded categories in its name
    val more = others?.let { it.copy(name = stringResource(Res.string.rev_more_categories, it.name.toInt())) }
    // The leftover row, if present, goes last and also counts toward the maximum.
    val rows = top + listOfNotNull(more)
    // With no rows there is nothing to scale against, so nothing is drawn.
    val maxTotal = rows.maxOfOrNull { it.total } ?: return

    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(9.dp)
    ) {
        rows.forEach { row ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Fixed width and a single line keep every bar starting at the same x.
                Text(
                    text = row.name,
                    style = LorrizaAppTheme.textStyles.normal.small,
                    color = LorrizaAppTheme.colors.textColorDark,
                    modifier = Modifier.width(104.dp),
                    maxLines = 1
                )
                // The track takes whatever width the two fixed text columns leave.
                Box(
                    Modifier
                        .weight(1f)
                        .height(8.dp)
                        .clip(RoundedCornerShape(50))
                        .background(LorrizaAppTheme.colors.surfaceVariant)
                ) {
                    // Bar width is the row's share of the largest total, clamped to 0.02..1 so
                    // that a very small amount still shows a sliver. For example, 50 against a
                    // maximum of 200 fills 0.25 of the track, and 1 against 200 (0.005) is raised
                    // to 0.02.
                    Box(
                        Modifier
                            .fillMaxWidth((row.total / maxTotal).toFloat().coerceIn(0.02f, 1f))
                            .height(8.dp)
                            .clip(RoundedCornerShape(50))
                            .background(LorrizaAppTheme.colors.playOrange)
                    )
                }
                Text(
                    text = money(row.total),
                    style = LorrizaAppTheme.textStyles.medium.small,
                    color = LorrizaAppTheme.colors.textColorDark,
                    modifier = Modifier.width(72.dp),
                    textAlign = TextAlign.End
                )
            }
        }
    }
}
