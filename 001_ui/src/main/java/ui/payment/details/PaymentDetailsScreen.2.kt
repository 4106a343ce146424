package ui.payment.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ops_payment_confirmation
import ui.kit.KitTopBar

// Percent-encodes a URI parameter byte by byte; unreserved characters and '@' are kept,
// spaces become "%20".
private fun encodeUriParam(value: String): String = buildString {
    val unreserved = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.~".toSet()
    val extras = setOf('@')
    for (b in value.encodeToByteArray()) {
        // Masking undoes Byte's sign, so UTF-8 bytes of non-ASCII text become 0x80–0xFF, which are
        // never in the kept sets and are always escaped.
        val c = b.toInt().and(0xFF).toChar()
        when {
            c in unreserved || c in extras -> append(c)
            c == ' ' -> append("%20")
            else -> {
                append('%')
                // Padding keeps two hex digits, e.g. a newline, byte 0x0A, gives "%0A".
                append(b.toInt().and(0xFF).toString(radix = 16).uppercase().padStart(2, '0'))
            }
        }
    }
}

@Composable
private fun PaymentDetailsTopBar(interActor: PaymentDetailsInterActor) {
    KitTopBar(
        title = stringResource(Res.string.ops_payment_confirmation),
        onBack = remember(interActor) { interActor::onBack }
    )
}
