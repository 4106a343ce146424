package ui.revenue.collected

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rev_bank_other
import lorriza.composeapp.generated.resources.rev_came_none
import lorriza.composeapp.generated.resources.rev_cash
import lorriza.composeapp.generated.resources.rev_other_income
import lorriza.composeapp.generated.resources.rev_sec_collected
import lorriza.composeapp.generated.resources.rev_upi
import lorriza.composeapp.generated.resources.search_count
import lorriza.composeapp.generated.resources.stat_came_in
import lorriza.composeapp.generated.resources.stu_no_match
import lorriza.composeapp.generated.resources.student_app_receipts
import ui.kit.KitSummaryBar
import ui.kit.KitTalkCard
import ui.kit.money
import ui.kit.shownRupees
import ui.revenue.periodPhrase

// Shown only when nothing was collected in the current window or search.
@Composable
private fun NothingLine(uiState: CollectedUiState) {
    val nothing = CollectedRules.fees(uiState).sumOf { it.grandTotal } +
        CollectedRules.income(uiState).sumOf { it.amount }
    // NothingLine shows only when the combined total is zero or less, and TotalBar only when it is
    // above zero, so exactly one of the two appears for any state.
    if (nothing > 0) return
    KitTalkCard(
        listOf(
            if (uiState.query.isNotBlank()) {
                // A non-blank query means the search found nothing, so the message names the
                // section instead of the period.
                stringResource(Res.string.stu_no_match, stringResource(Res.string.rev_sec_collected).lowercase())
            } else {
                stringResource(Res.string.rev_came_none, periodPhrase(uiState.window))
            },
        ),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
    )
}

/**
 * Headline total is receipts plus other income; the caption counts receipts but gives other income
 * as an amount. For example, 3 receipts and 500 of income yield three caption parts joined by " ·
 * ".
 */
@Composable
private fun TotalBar(uiState: CollectedUiState) {
    val fees = CollectedRules.fees(uiState)
    val income = CollectedRules.income(uiState)
    val feeTotal = fees.sumOf { it.grandTotal }
    val incomeTotal = income.sumOf { it.amount }
    val total = feeTotal + incomeTotal
    if (total <= 0) return
    KitSummaryBar(
        shownRupees(total),
        listOfNotNull(
            stringResource(Res.string.stat_came_in).lowercase(),
            if (fees.isNotEmpty()) {
                stringResource(Res.string.search_count, fees.size, stringResource(Res.string.student_app_receipts).lowercase())
            } else {
                null
            },
            if (income.isNotEmpty()) {
                stringResource(Res.string.rev_other_income).lowercase() + " " + money(incomeTotal)
            } else {
                null
            },
        ).joinToString(" · ").replaceFirstChar { it.uppercase() },
    )
}

// Receipt totals split by payment method; hidden when there are no receipts.
@Composable
private fun Split(uiState: CollectedUiState) {
    val fees = CollectedRules.fees(uiState)
    if (fees.isEmpty()) return
    // The triple's order (cash, UPI, other) must match the three SplitCell calls below.
    val (cash, upi, other) = CollectedRules.split(fees)
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        SplitCell(stringResource(Res.string.rev_cash), cash)
        SplitCell(stringResource(Res.string.rev_upi), upi)
        SplitCell(stringResource(Res.string.rev_bank_other), other)
    }
}
