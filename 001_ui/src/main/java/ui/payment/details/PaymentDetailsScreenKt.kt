package ui.payment.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ops_payment_screenshot
import lorriza.composeapp.generated.resources.ops_pending_review
import lorriza.composeapp.generated.resources.ops_verified
import lorriza.composeapp.generated.resources.rejected
import ui.common.AppCard
import ui.theme.LorrizaAppTheme

@Composable
private fun UpiAppButtonsCard(upiId: String, merchantName: String, amount: Double) {
    // Trimming keeps stray leading or trailing spaces in the id or name out of the query.
    val query = buildUpiQuery(upiId.trim(), merchantName.trim(), amount)
    val genericUpiUri = "upi://pay?$query"
    AppCard(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        // Both the complete link and the query without the scheme are passed, and `this` is the
        // card's content scope.
        UpiAppButtonsCardContent(amount, genericUpiUri, query, this)
    }
}
