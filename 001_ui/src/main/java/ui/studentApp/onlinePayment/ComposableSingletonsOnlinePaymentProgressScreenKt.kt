/*
 * Holds two fixed composable lambdas for the payment progress screen: a small check icon and a
 * large success emoji. Both read colours or text styles from the app theme when composed. Being
 * stored once in an object lets callers reuse the same lambda instances.
 */
package ui.studentApp.onlinePayment

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsOnlinePaymentProgressScreenKt {
    // Small check mark tinted with the status colour.
    val checkIcon: @Composable () -> Unit = {
        Icon(
            Icons.Outlined.Check,
            null,
            Modifier.size(16.dp),
            LorrizaAppTheme.colors.onStatus
        )
    }

    // Large success emoji.
    val successEmoji: @Composable () -> Unit = {
        Text(
            "✅",
            style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 44.sp)
        )
    }
}
