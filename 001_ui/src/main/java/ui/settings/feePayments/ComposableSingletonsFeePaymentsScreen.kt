/*
 * Holds ready-made composable lambdas for the fee and payments settings screen: an intro talk
 * card, icons for the UPI and online-payment options, headers for two direct-flow steps and four
 * online-flow steps, two extra talk cards for the direct flow, and a rates panel. Each lambda is
 * created once inside a singleton object, so callers pass the same instance every time instead of
 * building a new one. Text comes from stringResource only when a lambda runs inside composition,
 * so it follows the locale in effect then, not when the object is first loaded.
 */
package ui.settings.feePayments

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material.icons.outlined.QrCode2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.charged_only_on_successful_payments
import lorriza.composeapp.generated.resources.feepay_d1_nothing
import lorriza.composeapp.generated.resources.feepay_d1_sub
import lorriza.composeapp.generated.resources.feepay_d1_title
import lorriza.composeapp.generated.resources.feepay_d2_confirm
import lorriza.composeapp.generated.resources.feepay_d2_sub
import lorriza.composeapp.generated.resources.feepay_d2_title
import lorriza.composeapp.generated.resources.feepay_o1
import lorriza.composeapp.generated.resources.feepay_o1_sub
import lorriza.composeapp.generated.resources.feepay_o2
import lorriza.composeapp.generated.resources.feepay_o2_sub
import lorriza.composeapp.generated.resources.feepay_o3
import lorriza.composeapp.generated.resources.feepay_o3_sub
import lorriza.composeapp.generated.resources.feepay_o4
import lorriza.composeapp.generated.resources.feepay_o4_sub
import lorriza.composeapp.generated.resources.feepay_talk
import lorriza.composeapp.generated.resources.per_transaction_incl_gst
import lorriza.composeapp.generated.resources.razorpay_gateway_fee
import lorriza.composeapp.generated.resources.razorpay_routing_fee_to_your_bank
import lorriza.composeapp.generated.resources.razorpay_settles_to_your_linked_bank_in_tr
import lorriza.composeapp.generated.resources.lorriza_charges
import lorriza.composeapp.generated.resources.when_you_ll_receive_money

import ui.kit.KitIconSquare
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

/**
 * Holds no mutable state; every member is a read-only lambda that any screen in this package can
 * reuse.
 */
internal object ComposableSingletonsFeePaymentsScreen {

    @JvmField
    val introTalk: @Composable () -> Unit = {
        KitTalkCard(lines = listOf(stringResource(Res.string.feepay_talk)))
    }

    /**
     * The green tint marks the UPI option, and the blue tint on the next icon marks the
     * online-payments option.
     */
    @JvmField
    val upiIcon: @Composable () -> Unit = {
        KitIconSquare(icon = Icons.Outlined.QrCode2, tint = KitTints.green)
    }

    /**
     * Only the icon and the tint differ from upiIcon; both go through KitIconSquare.
     */
    @JvmField
    val onlinePaymentsIcon: @Composable () -> Unit = {
        KitIconSquare(icon = Icons.Outlined.CreditCard, tint = KitTints.blue)
    }

    /**
     * The direct flow's step headers all pass a title and a description string to StepHeader.
     */
    @JvmField
    val directStep1Header: @Composable () -> Unit = {
        StepHeader(
            title = stringResource(Res.string.feepay_d1_title),
            desc = stringResource(Res.string.feepay_d1_sub)
        )
    }

    /**
     * Uses KitTints.red here; the confirm card below passes no tint, so it gets KitTalkCard's
     * default.
     */
    @JvmField
    val directProblemTalk: @Composable () -> Unit = {
        KitTalkCard(
            lines = listOf(stringResource(Res.string.feepay_d1_nothing)),
            tint = KitTints.red
        )
    }

    /**
     * Built the same way as directStep1Header, using the d2 title and sub strings.
     */
    @JvmField
    val directStep2Header: @Composable () -> Unit = {
        StepHeader(
            title = stringResource(Res.string.feepay_d2_title),
            desc = stringResource(Res.string.feepay_d2_sub)
        )
    }

    /**
     * Passes a single line in a list, so KitTalkCard gets the same input shape as introTalk.
     */
    @JvmField
    val directConfirmTalk: @Composable () -> Unit = {
        KitTalkCard(lines = listOf(stringResource(Res.string.feepay_d2_confirm)))
    }

    /**
     * The four online headers differ only in their string keys, o1 through o4, each paired with
     * its _sub description.
     */
    @JvmField
    val onlineStep1Header: @Composable () -> Unit = {
        StepHeader(
            title = stringResource(Res.string.feepay_o1),
            desc = stringResource(Res.string.feepay_o1_sub)
        )
    }

    /**
     * Second header of the online flow, using the o2 strings.
     */
    @JvmField
    val onlineStep2Header: @Composable () -> Unit = {
        StepHeader(
            title = stringResource(Res.string.feepay_o2),
            desc = stringResource(Res.string.feepay_o2_sub)
        )
    }

    /**
     * Third header of the online flow, using the o3 strings.
     */
    @JvmField
    val onlineStep3Header: @Composable () -> Unit = {
        StepHeader(
            title = stringResource(Res.string.feepay_o3),
            desc = stringResource(Res.string.feepay_o3_sub)
        )
    }

    /**
     * Fourth and last online header; no o5 key is used.
     */
    @JvmField
    val onlineStep4Header: @Composable () -> Unit = {
        StepHeader(
            title = stringResource(Res.string.feepay_o4),
            desc = stringResource(Res.string.feepay_o4_sub)
        )
    }

    /**
     * Has a ColumnScope receiver, so it can only run inside a Column, where its children stack top
     * to bottom. The fee amounts 2.5%, 0.5% and ₹0 are hard-coded literals, not localized
     * resources. They appear as separate lines and are never summed, so a combined 3% is shown
     * nowhere. Only the ₹0 line sets highlight. The 10.dp vertical padding on the Divider sets the
     * fee block apart from the settlement note below it.
     */
    @JvmField
    val ratesContent: @Composable ColumnScope.() -> Unit = {
        Text(stringResource(Res.string.per_transaction_incl_gst), style = LorrizaAppTheme.textStyles.semiBold.small, color = LorrizaAppTheme.colors.textColorDark)
        Spacer(Modifier.height(8.dp))
        FeeLine(stringResource(Res.string.razorpay_gateway_fee), "2.5%")
        FeeLine(stringResource(Res.string.razorpay_routing_fee_to_your_bank), "0.5%")
        FeeLine(stringResource(Res.string.lorriza_charges), "₹0", highlight = true)
        Text(
            stringResource(Res.string.charged_only_on_successful_payments),
            modifier = Modifier.padding(top = 6.dp),
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
            color = LorrizaAppTheme.colors.textColorLight
        )

        Divider(
            modifier = Modifier.padding(vertical = 10.dp),
            color = LorrizaAppTheme.colors.overlayDark10
        )

        Text(stringResource(Res.string.when_you_ll_receive_money), style = LorrizaAppTheme.textStyles.semiBold.small, color = LorrizaAppTheme.colors.textColorDark)
        Text(
            stringResource(Res.string.razorpay_settles_to_your_linked_bank_in_tr),
            style = LorrizaAppTheme.textStyles.normal.small,
            color = LorrizaAppTheme.colors.textColorMedium
        )
    }

}
