package ui.payment.details

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.ktor.http.encodeURLParameter

import platform.openUpiApp
import ui.theme.LorrizaAppTheme

/**
 * UPI app picker card: one button per common UPI app plus a generic
 * option that hands the payment URI to any installed UPI app.
 */
@Composable
private fun UpiAppButtonsCard(
    upiId: String,
    merchantName: String,
    amount: Double
) {
    // Encoding keeps characters such as '&' or '=' in the UPI ID or name from breaking the query.
    // A name of "A & B" becomes "A%20%26%20B".
    val encodedVpa = upiId.encodeURLParameter()
    val encodedName = merchantName.encodeURLParameter()
    // The amount goes in only when it is positive, so zero or a negative amount leaves the amount
    // for the payer to enter in the app. The currency is always INR. All four options reuse this
    // query, so every app gets the same payee and amount.
    val upiQuery = "pa=$encodedVpa&pn=$encodedName" + if (amount > 0) "&am=${formatUpiAmount(amount)}&cu=INR" else "&cu=INR"
    val genericUpiUri = "upi://pay?$upiQuery"

    AppCard {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This uses the same formatter as the query, so the amount in the title matches the
            // amount sent.
            val title = if (amount > 0) "Pay ₹${formatUpiAmount(amount)} via UPI App" else "Pay Directly via UPI App"
            Text(
                text = title,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.regular,
                modifier = Modifier.padding(bottom = 12.dp)
            )

            // Each button has weight 1, so the three share the row width equally after the 8dp
            // gaps.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each app button passes the generic URI, its own app scheme with the same query,
                // its package name and a display label.
                UpiOptionButton(
                    label = "Google Pay",
                    badgeText = "GPay",
                    badgeColor = Color(0xFF1A73E8),
                    modifier = Modifier.weight(1f),
                    onClick = {
                        openUpiApp(
                            genericUpiUri,
                            "tez://upi/pay?$upiQuery",
                            "com.google.android.apps.nbu.paisa.user",
                            "Google Pay"
                        )
                    }
                )

                UpiOptionButton(
                    label = "PhonePe",
                    badgeText = "Pe",
                    badgeColor = Color(0xFF5F259F),
                    modifier = Modifier.weight(1f),
                    onClick = {
                        openUpiApp(
                            genericUpiUri,
                            "phonepe://pay?$upiQuery",
                            "com.phonepe.app",
                            "PhonePe"
                        )
                    }
                )

                UpiOptionButton(
                    label = "Paytm",
                    badgeText = "Paytm",
                    badgeColor = Color(0xFF00BAF2),
                    modifier = Modifier.weight(1f),
                    onClick = {
                        openUpiApp(
                            genericUpiUri,
                            "paytmmp://pay?$upiQuery",
                            "net.one97.paytm",
                            "Paytm"
                        )
                    }
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            // Clipping comes before clickable so the press ripple stays inside the rounded
            // corners. Padding comes after clickable so the padded area also takes taps.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .border(1.dp, LorrizaAppTheme.colors.primary, RoundedCornerShape(10.dp))
                    .background(LorrizaAppTheme.colors.primary.copy(alpha = 0.08f))
                    .clickable {
                        // The generic option passes the generic URI in both places and no package,
                        // so no specific app is targeted.
                        openUpiApp(
                            genericUpiUri,
                            genericUpiUri,
                            null,
                            "UPI App"
                        )
                    }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "Other UPI App (BHIM / Bank UPI)",
                    color = LorrizaAppTheme.colors.primary,
                    style = LorrizaAppTheme.textStyles.semiBold.small
                )
            }
        }
    }
}

/**
 * Creates one clickable app option button.
 * Colored badge text gives quick visual identity for users.
 */
@Composable
private fun UpiOptionButton(
    label: String,
    badgeText: String,
    badgeColor: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The modifier order matches the generic box: the clip bounds the ripple, and the inner
    // padding is still tappable.
    Box(
        modifier = modifier
            .widthIn(min = 84.dp)
            .defaultMinSize(minHeight = 44.dp)
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, LorrizaAppTheme.colors.textColorLight.copy(alpha = 0.4f), RoundedCornerShape(10.dp))
            .background(LorrizaAppTheme.colors.surface)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(badgeColor.copy(alpha = 0.15f))
                    .padding(horizontal = 6.dp, vertical = 1.dp)
            ) {
                // fontSize and lineHeight override the style's values so the badge stays compact.
                Text(
                    text = badgeText,
                    color = badgeColor,
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    fontSize = 10.sp,
                    lineHeight = 12.sp
                )
            }
            Text(
                text = label,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.small,
                textAlign = TextAlign.Center
            )
        }
    }
}
