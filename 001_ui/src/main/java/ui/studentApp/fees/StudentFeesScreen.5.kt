package ui.studentApp.fees

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material.icons.outlined.QrCode
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.st_fee_choose_way
import lorriza.composeapp.generated.resources.st_fee_pay_online
import lorriza.composeapp.generated.resources.st_fee_pay_online_charge
import lorriza.composeapp.generated.resources.st_fee_pay_online_hint
import lorriza.composeapp.generated.resources.st_fee_pay_qr
import lorriza.composeapp.generated.resources.st_fee_pay_qr_hint
import ui.kit.KitMenuGroup
import ui.kit.KitMenuItem
import ui.kit.KitMenuSheet
import ui.kit.KitTints
import ui.kit.rupees

// Payment options sheet: builds the manual (QR) and online payment choices
// for the selected batch and shows them in a menu sheet that can be dismissed.
@Composable
fun PayOptions(
    uiState: StudentFeesUiState,
    interActor: StudentFeesInterActor,
) {
    // With no batch selected, nothing is drawn, so the sheet closes once payOptionsBatch is
    // cleared.
    val batch = uiState.payOptionsBatch ?: return
    // If both payment modes are off, the sheet still opens with an empty group.
    val items = buildList {
        // The QR choice needs both the flag and a finished setup; otherwise only the online choice
        // can appear.
        if (uiState.manualPaymentEnabled && uiState.hasManualPaymentSetup) {
            add(KitMenuItem(
                Icons.Outlined.QrCode, KitTints.green,
                stringResource(Res.string.st_fee_pay_qr),
                stringResource(Res.string.st_fee_pay_qr_hint, rupees(batch.payableTotal)),
                remember(interActor, batch) { { interActor.onSelectManualPayment(batch) } }))
        }
        if (uiState.onlinePaymentEnabled) {
            // When the student bears the online charge, 3% is added to the payable total
            val withCharge = uiState.onlinePaymentBearerType == "student"
            // For a payable total of 1000 this gives 1030, and the hint shows the 30 difference.
            // Any bearer value other than exactly "student" shows the plain total.
            val total = if (withCharge) batch.payableTotal * (1 + 3.0 / 100) else batch.payableTotal
            add(KitMenuItem(
                Icons.Outlined.CreditCard, KitTints.blue,
                stringResource(Res.string.st_fee_pay_online, rupees(total)),
                if (withCharge) stringResource(Res.string.st_fee_pay_online_charge, rupees(total - batch.payableTotal))
                else stringResource(Res.string.st_fee_pay_online_hint),
                remember(interActor, batch) { { interActor.onSelectOnlinePayment(batch) } }))
        }
    }
    KitMenuSheet(
        groups = listOf(KitMenuGroup(stringResource(Res.string.st_fee_choose_way), items)),
        onDismiss = interActor::dismissPayOptionsDialog,
    )
}
