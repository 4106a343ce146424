package ui.payment.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ui.common.AppCard
import ui.common.ScreenLayout

@Composable
fun PaymentDetailsScreen(uiState: PaymentDetailsUiState, interActor: PaymentDetailsInterActor) {
    // The remembered scope survives recomposition and is cancelled when this screen leaves
    // composition, so coroutines launched from content callbacks stop with it.
    val scope = rememberCoroutineScope()
    ScreenLayout({
        PaymentDetailsTopBar(interActor)
    }) {
        PaymentDetailsContent(uiState, interActor, scope)
    }
}

@Composable
private fun PaymentInfoRow(label: String, value: String, card: Boolean = true) {
    // The row is built once as a lambda so the same layout can sit in either wrapper below.
    val content: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = label,
                color = AppText.MUTED,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = value,
                color = AppText.DARK,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Bold
            )
        }
    }
    // By default each row gets its own card with a 16dp gap below. Otherwise it gets only 4dp of
    // vertical padding.
    if (card) {
        AppCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
        ) {
            content()
        }
    } else {
        Box(modifier = Modifier.padding(vertical = 4.dp)) {
            content()
        }
    }
}
