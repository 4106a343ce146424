/*
 * Lists the four payment status filters, each carrying a Compose string resource used as its
 * label.
 */
package ui.onlinePayment

import org.jetbrains.compose.resources.StringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_status_captured
import lorriza.composeapp.generated.resources.misc_status_failed
import lorriza.composeapp.generated.resources.misc_status_settled
import lorriza.composeapp.generated.resources.pending

enum class PaymentStatusFilter(val label: StringResource) {
    Pending(Res.string.pending),
    /**
     * Captured is the default selectedStatus in OnlinePaymentListUiState.
     */
    Captured(Res.string.misc_status_captured),
    Failed(Res.string.misc_status_failed),
    Settled(Res.string.misc_status_settled)
}
