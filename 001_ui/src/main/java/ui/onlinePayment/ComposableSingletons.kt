/*
 * Holds two shared composable lambdas for a payment list: a centered placeholder row for the empty
 * case and a full-width card for a single payment.
 */
package ui.onlinePayment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import repository.OnlinePaymentListItem
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_online_payments_empty
import ui.theme.LorrizaAppTheme

internal object OnlinePaymentListSingletons {

    internal object OnlinePaymentListScreenKt {

        /**
         * Resolves the string resource and theme color when it is composed, fills the width with
         * 24dp padding on every side, and centers the text.
         */
        val emptyPaymentsItem: @Composable LazyItemScope.() -> Unit = {
            Text(
                text = stringResource(Res.string.misc_online_payments_empty),
                modifier = Modifier.fillMaxWidth().padding(24.dp),
                color = LorrizaAppTheme.colors.textColorMedium,
                textAlign = TextAlign.Center,
                style = LorrizaAppTheme.textStyles.normal.small,
            )
        }

        /**
         * Takes the payment as a plain parameter instead of a LazyItemScope receiver, so it can
         * also be called outside a lazy list item.
         */
        val paymentItem: @Composable (OnlinePaymentListItem) -> Unit = { payment ->
            PaymentCard(
                payment,
                Modifier.fillMaxWidth(),
            )
        }
    }
}
