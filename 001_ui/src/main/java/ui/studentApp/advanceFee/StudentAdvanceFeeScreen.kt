/*
 * Renders the advance-fee payment screen entirely from a StudentAdvanceFeeUiState and sends every
 * tap back to the interActor, keyed by section index; it keeps no state of its own. The top
 * composable shows a spinner while loading. Otherwise it shows a scrolling list with one row per
 * section and a pay button pinned below it. Each row picks its controls from the section's fee
 * type. The totals, the selection flag and the processing flag all come ready-made in the state,
 * so nothing here adds amounts up.
 */
package ui.studentApp.advanceFee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.FeeType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.pay_fees_online
import lorriza.composeapp.generated.resources.pay_now_amount
import ui.kit.KitButton
import ui.kit.KitButtonHor
import ui.kit.KitTopBar
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

/**
 * Fees paid ahead: per fee, the periods to pay (fewer or more), the pending installments or the
 * one-time fee to tick, then the total with its pay button.
 */
@Composable
fun StudentAdvanceFeeScreen(uiState: StudentAdvanceFeeUiState, interActor: StudentAdvanceFeeInterActor) {
    Column(Modifier.fillMaxSize()) {
        KitTopBar(title = stringResource(Res.string.pay_fees_online), onBack = interActor::backPress)
        // return@Column leaves the Column lambda early, so while loading neither the list nor the
        // pay button is composed, only the bar and the spinner.
        if (uiState.isLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            return@Column
        }
        // weight(1f) gives the list only the height left after the top bar and the button, which
        // keeps the button on screen below a long list.
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            item(content = ComposableSingletonsStudentAdvanceFeeScreen.lambdaHint)
            // The index handed to each row is the section's position in uiState.sections, and
            // every interActor call uses it, so the list order and the interActor's sections must
            // match.
            itemsIndexed(uiState.sections) { index, section -> AdvanceFeeSectionRow(index, section, interActor) }
            item(content = ComposableSingletonsStudentAdvanceFeeScreen.lambdaSpacer)
        }
        // Enabled only when uiState.hasSelection is true, so a zero selection cannot be paid; the
        // label formats payableTotal with rupees.
        KitButton(
            text = stringResource(Res.string.pay_now_amount, rupees(uiState.payableTotal)),
            onClick = interActor::pay,
            modifier = Modifier.padding(16.dp),
            enabled = uiState.hasSelection,
            loading = uiState.isProcessing,
            horizontal = KitButtonHor.Fill,
        )
    }
}

/**
 * One fee's block: its name, controls chosen by fee type, then the amount currently selected for
 * that fee, which is shown for every type.
 */
@Composable
private fun AdvanceFeeSectionRow(index: Int, section: AdvanceFeeSection, interActor: StudentAdvanceFeeInterActor) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(section.feeCategoryName, style = LorrizaAppTheme.textStyles.semiBold.regular, color = LorrizaAppTheme.colors.textColorDark)
        when (section.feeType) {
            FeeType.Monthly, FeeType.Quarterly -> Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = { interActor.decrementPeriods(index) }) { Text("−") }
                // Shows the first selectedCount future periods, joined by the default ", "
                // separator, or "0" when none are taken; e.g. periods P1, P2, P3 with
                // selectedCount 2 show "P1, P2". A count above the list size shows them all.
                Text(section.futurePeriods.take(section.selectedCount).joinToString { it.label }.ifEmpty { "0" })
                TextButton(onClick = { interActor.incrementPeriods(index) }) { Text("+") }
            }
            FeeType.Installment -> section.pendingInstallments.forEach { inst ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The box is ticked when the installment's id is in the section's selected
                    // set; the tap only reports the id and leaves the set to the interActor.
                    Checkbox(inst.installmentId in section.selectedInstallmentIds, { interActor.toggleInstallment(index, inst.installmentId) })
                    Text("${inst.label} · ${inst.dueDate} · ${rupees(inst.amount)}")
                }
            }
            FeeType.OneTime, FeeType.CourseWise -> Row(verticalAlignment = Alignment.CenterVertically) {
                // One checkbox stands for the whole fee, so its amount shown is perPeriodAmount.
                Checkbox(section.oneTimeSelected, { interActor.toggleOneTime(index) })
                Text(rupees(section.perPeriodAmount))
            }
        }
        Text(rupees(section.selectedAmount), color = LorrizaAppTheme.colors.textColorMedium)
    }
}
