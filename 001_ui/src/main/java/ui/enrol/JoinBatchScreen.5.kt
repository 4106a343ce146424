package ui.enrol

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import data.localDb.enumPackage.FeeType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fp_fee_later_note
import ui.fee.feeCommon.displayName
import ui.kit.KitChip
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

// Card body of ReadOnlyFees: one row per assigned fee, or a note when there are none yet.
@Composable
private fun ColumnScope.readOnlyFeesContent(s: JoinBatchUiState) {
    if (s.feeItems.isEmpty()) {
        Text(
            stringResource(Res.string.fp_fee_later_note),
            style = LorrizaAppTheme.textStyles.normal.small,
            color = LorrizaAppTheme.colors.textColorMedium
        )
    }
    s.feeItems.forEach { f ->
        val name = s.feeCategories.firstOrNull { it.feeCategoryId == f.feeCategoryId }?.feeCategoryName ?: ""
        Row(verticalAlignment = Alignment.Top) {
            Text(
                name, Modifier.weight(1f),
                style = LorrizaAppTheme.textStyles.semiBold.regular,
                color = LorrizaAppTheme.colors.textColorDark
            )
            Text(
                "${rupees(f.feeAmount.toDoubleOrNull() ?: 0.0)} · ${f.feeType.displayName()}",
                style = LorrizaAppTheme.textStyles.normal.small,
                color = LorrizaAppTheme.colors.textColorMedium
            )
        }
    }
}

// FlowRow body of UsualFeeChips: one chip per usual fee; instalment fees show no amount.
@Composable
private fun FlowRowScope.usualFeeChipItems(
    s: JoinBatchUiState,
    interActor: JoinBatchInterActor,
) {
    s.usualOthers.forEach { f ->
        val kicker = if (f.feeType == FeeType.Installment) "" else " · " + rupees(f.feeAmount)
        KitChip(
            label = "+ ${f.feeCategoryName}$kicker",
            false,
            onClick = { interActor.addUsualFee(f) }
        )
    }
}
