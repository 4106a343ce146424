package ui.student.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.prof_m_fee_summary
import lorriza.composeapp.generated.resources.sp_payments
import ui.collectedFees.ReceiptSharing
import ui.collectedFees.model.FeeReceiptItem
import ui.kit.KitListCard
import ui.kit.KitSection

// Payments tab: lists the student's fee receipts and shows the menu for the chosen one.
@Composable
internal fun Payments(
    uiState: StudentProfileUiState,
    interActor: StudentProfileInterActor,
) {
    // With no receipts nothing is drawn, not even the header. The state below is then dropped, so
    // the expanded flag and open menu reset.
    if (uiState.receipts.isEmpty()) return
    // One flag shared by every row, so toggling from any row expands or collapses them all.
    var all by remember { mutableStateOf(false) }
    // Receipt whose menu is open; null hides the menu.
    var menu by remember { mutableStateOf<FeeReceiptItem?>(null) }
    KitSection(
        title = stringResource(Res.string.sp_payments, uiState.receipts.size),
        actionTitle = stringResource(Res.string.prof_m_fee_summary), onAction = interActor::generateFeeSummary,
    )
    KitListCard {
        uiState.receipts.forEachIndexed { index, item ->
            PaymentRow(
                item = item,
                index = index,
                showAll = all,
                onToggleAll = { all = !all },
                onMenu = { menu = item },
            )
        }
    }
    // Copied to a local so it smart-casts to non-null, which a delegated var cannot, and so the
    // callbacks below keep this receipt.
    val chosen = menu
    if (chosen != null) {
        // Resolved only while a menu is open.
        val hub = koinInject<ReceiptSharing>()
        ReceiptMenu(
            item = chosen,
            canEdit = uiState.canEditFees,
            canDelete = uiState.canDeleteFees,
            onShare = { interActor.sendReceipt(chosen.feeReceiptId) },
            onShareOther = { interActor.sendReceiptOtherWay(chosen.feeReceiptId) },
            onEdit = { interActor.changeReceipt(chosen.feeReceiptId) },
            onDelete = { interActor.askDeleteReceipt(chosen.feeReceiptId) },
            onDismiss = { menu = null },
            // WhatsApp sharing is only offered when the student has a WhatsApp number
            onWhatsApp = if (uiState.student?.mobileW.isNullOrBlank()) null else {
                { interActor.sendReceiptWhatsAppText(chosen.feeReceiptId) }
            },
            style = hub.defaultStyle(),
            onPrint = { interActor.printReceipt(chosen.feeReceiptId) },
        )
    }

}
