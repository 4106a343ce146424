package ui.revenue.collected

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import data.localDb.enumPackage.PaymentMode
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel_label
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.en_r_delete_body
import lorriza.composeapp.generated.resources.rev_other_income
import lorriza.composeapp.generated.resources.rev_sec_collected
import lorriza.composeapp.generated.resources.uxf_receipt_delete_title
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.ScreenLayout
import ui.fee.modeLabel
import ui.kit.LocalListHeader
import ui.kit.showsChart
import ui.kit.rupees
import ui.settings.components.RefreshingDataDialog
import utils.DateFormat
import utils.getStringFromDate

// Collected revenue screen: layout plus the filter, menu, receipt, delete, income and busy overlays.
@Composable
fun CollectedScreen(uiState: CollectedUiState, interActor: CollectedInterActor) {
    // Menu and filter visibility live in remembered local state rather than uiState.
    val menuOpen = remember { mutableStateOf(false) }
    val filtersOpen = remember { mutableStateOf(false) }
    // Resolved in composition so the content receives plain strings.
    val otherIncome = stringResource(Res.string.rev_other_income)
    // Every payment mode gets a label up front, keyed by the enum entry.
    val modeNames = PaymentMode.entries.associateWith { it.modeLabel() }
    val chart = getShowsChart(LocalListHeader.current)
    ScreenLayout {
        CollectedScreenContent(
            interActor, uiState, menuOpen, chart, otherIncome, modeNames, filtersOpen
        )
    }

    // ── Filter sheet ──────────────────────────────────────────
    if (filtersOpen.value) CollectedFiltersSheet(uiState, interActor) { filtersOpen.value = false }

    // ── Hamburger menu ────────────────────────────────────────
    if (menuOpen.value) CollectedMenuSheet(uiState, interActor) { menuOpen.value = false }

    // ── Receipt detail sheet ──────────────────────────────────
    val openReceipt = uiState.openReceiptId?.let { id -> uiState.receipts.firstOrNull { it.feeReceiptId == id } }
    // A null result hides the sheet and the delete dialog, whether no id is set or the id matches
    // no receipt in the loaded list.
    if (openReceipt != null) ReceiptSheet(openReceipt, uiState, interActor)

    // ── Delete receipt confirmation ───────────────────────────
    if (uiState.confirmDeleteReceipt && openReceipt != null) {
        // Shown only while a receipt is open, so the message always has receipt data; a blank
        // receipt number shows as a dash.
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.uxf_receipt_delete_title),
            message = stringResource(
                Res.string.en_r_delete_body,
                openReceipt.receiptNo.ifBlank { "–" },
                openReceipt.grandTotal.rupees(),
                getStringFromDate(openReceipt.paymentDate, DateFormat.DD_MMM_YYYY)
            ),
            options = listOf(
                DialogButtonOption(DialogButtonType.Secondary, stringResource(Res.string.cancel_label)) {
                    // Cancel and outside dismissal both clear the confirm flag the same way.
                    interActor.askDeleteReceipt(false)
                },
                DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.delete)) {
                    interActor.deleteReceipt()
                }
            ),
            onDismiss = { interActor.askDeleteReceipt(false) }
        )
    }

    // ── Add / edit other income sheet ─────────────────────────
    uiState.draft?.let { IncomeSheet(it, uiState, interActor) }

    // ── Income kinds sheet ────────────────────────────────────
    if (uiState.kindsOpen) IncomeKindsSheet(uiState, interActor)

    // ── Downloading dialog ────────────────────────────────────
    if (uiState.busy) {
        // No dismiss action is passed, so this stays until busy turns false.
        RefreshingDataDialog(
            title = stringResource(Res.string.rev_sec_collected),
            assetFileName = "doc_downloading.json"
        )
    }
}
