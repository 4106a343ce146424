/*
 * Draws a payment detail line with the label at the left and the value pushed to the right edge,
 * using theme colors and small text styles.
 */
package ui.payment.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.LorrizaAppTheme

@Composable
private fun PaymentInfoRow(
    label: String,
    value: String,
    card: Boolean = false
) {
    // The row is kept as a lambda so both branches below emit the identical layout without
    // repeating it.
    val content: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = label,
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small
            )
            // The value uses the dark color and semi-bold weight, so it stands out against the
            // medium, normal-weight label.
            Text(
                text = value,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.small
            )
        }
    }
    // The same label/value row, optionally shown inside a card.
    if (card) {
        AppCard { content() }
    } else {
        content()
    }
}
