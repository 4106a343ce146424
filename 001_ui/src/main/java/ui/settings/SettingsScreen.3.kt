/*
 * Picks one payments status pill from the saved settings, testing the ready paths first so a
 * working setup shows live whatever the account status says.
 */
package ui.settings

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.feepay_st_live
import lorriza.composeapp.generated.resources.rejected
import lorriza.composeapp.generated.resources.settings_pill_kyc_pending
import lorriza.composeapp.generated.resources.settings_pill_set_up
import ui.kit.KitTint
import ui.kit.KitTints
import utils.SharePref

// Works out the label and tint of the payments status pill from the saved
// payment settings.
@Composable
internal fun paymentsPill(sharePref: SharePref): Pair<String, KitTint> {
    val featureConfig = sharePref.featureConfig
    // Direct payment needs both the manual flag and valid bank info; a missing config or bank info
    // makes it false.
    val direct = featureConfig?.manualPaymentEnabled == true &&
        sharePref.bankInfo?.isValid() == true
    return if (direct || sharePref.onlinePaymentReady) {
        stringResource(Res.string.feepay_st_live) to KitTints.green
    } else if (sharePref.razorpayAccountStatus == "rejected") {
        stringResource(Res.string.rejected) to KitTints.red
    } else if (!sharePref.razorpayLinkedAccountId.isNullOrEmpty() &&
        sharePref.razorpayAccountStatus != "active"
    ) {
        // Reached with a linked account id whose status is neither rejected nor active, such as
        // null; an empty id falls through to the set-up pill.
        stringResource(Res.string.settings_pill_kyc_pending) to KitTints.amber
    } else {
        stringResource(Res.string.settings_pill_set_up) to KitTints.amber
    }
}
