/*
 * Builds one kit row per batch in the home state, with the subtitle, icon tint and trailing
 * control all driven by a single paid flag. Tapping a row calls the interactor's onFeesClicked,
 * while the trailing buttons pass their batch to the pay-now or advance-fee handler.
 */
package ui.studentApp.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.pay_now_amount
import lorriza.composeapp.generated.resources.sh_fee_all_paid
import lorriza.composeapp.generated.resources.sh_fee_due
import lorriza.composeapp.generated.resources.sh_fee_due_late
import lorriza.composeapp.generated.resources.student_app_pay_fees_in_advance
import ui.kit.KitIconSquare
import ui.kit.KitPill
import ui.kit.KitRow
import ui.kit.KitRowButton
import ui.kit.KitRowDivider
import ui.kit.KitTextButton
import ui.kit.KitTints
import ui.kit.rupees
import ui.student.repository.model.BatchDetails

// Fee rows of the fees card: one row per batch, with its label, its payment status
// and the action for that status.
@Composable
internal fun ColumnScope.FeesCardRows(
    uiState: StudentHomeUiState,
    interActor: StudentHomeInterActor,
    paymentAvailable: Boolean,
) {
    val batches: List<BatchDetails> = uiState.batchStudentItems

    // Dividers go only between rows, so an empty list draws nothing and a single batch gets no
    // divider.
    batches.forEachIndexed { index, batch ->
        if (index > 0) KitRowDivider()

        // A zero or negative payable counts as paid; for example, payableTotal 0 gives the
        // all-paid text and a green tint.
        val isPaid = batch.payableTotal <= 0
        val subtitle =
            if (isPaid) stringResource(Res.string.sh_fee_all_paid)
            else if (batch.totalLateFee > 0)
                stringResource(
                    Res.string.sh_fee_due_late,
                    rupees(batch.totalDue),
                    rupees(batch.totalLateFee),
                )
            else stringResource(Res.string.sh_fee_due, rupees(batch.totalDue))

        val leading: @Composable () -> Unit = {
            val tint = if (isPaid) KitTints.green else KitTints.amber
            KitIconSquare(icon = Icons.Outlined.AccountBalanceWallet, tint = tint)
        }

        val trailing: @Composable RowScope.() -> Unit = {
            if (paymentAvailable && !isPaid) {
                val payNowText =
                    stringResource(Res.string.pay_now_amount, rupees(batch.payableTotal))
                KitRowButton(text = payNowText, onClick = { interActor.onPayNowClicked(batch) })
            } else if (uiState.onlinePaymentEnabled && isPaid) {
                KitTextButton(
                    text = stringResource(Res.string.student_app_pay_fees_in_advance),
                    onClick = { interActor.onAdvanceFeeClicked(batch) },
                )
            } else if (isPaid) {
                KitPill("✓", KitTints.green)
            }
        }

        // onFeesClicked receives no batch, so every row fires the same action.
        KitRow(
            title = batch.batchName,
            subtitle = subtitle,
            leading = leading,
            trailing = trailing,
            onClick = interActor::onFeesClicked,
        )
    }
}
