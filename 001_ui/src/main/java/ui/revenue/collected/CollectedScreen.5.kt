package ui.revenue.collected

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rev_other_income
import ui.kit.KitIconSquare
import ui.kit.KitTints
import ui.kit.shownRupees
import ui.theme.LorrizaAppTheme

@Composable
private fun IncomeRow(
    e: Entry.Income,
    uiState: CollectedUiState,
    interActor: CollectedInterActor,
) {
    val i = e.income
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = uiState.canAddIncome, onClick = { interActor.startIncome(i) })
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KitIconSquare(Icons.Outlined.Payments, KitTints.amber)
        // The weight makes the text column fill the space left over, which keeps the amount at the
        // row's end.
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(
                i.name,
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorDark,
                maxLines = 1,
            )
            // Blank parts are dropped before joining, so an empty category name gives just the
            // label, never a trailing " · ". For example, the label plus "Rent" gives "label ·
            // Rent".
            val sub =
                listOf(stringResource(Res.string.rev_other_income), i.incomeCategoryName)
                    .filter { it.isNotBlank() }
                    .joinToString(" · ")
            Text(
                sub,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight,
                maxLines = 1,
            )
        }
        Text(            shownRupees(i.amount),
            style = LorrizaAppTheme.textStyles.semiBold.small,
            color = LorrizaAppTheme.colors.attendanceStatusPresent,
        )
    }
}
