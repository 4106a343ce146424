/*
 * Shows a help card with guidance text and, when a phone number is given, call and WhatsApp chips
 * that pass that number to the platform's makeCall and sendMessage. The composable keeps no state
 * of its own, and nothing happens until a chip is tapped.
 */
package ui.startUp.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.outlined.Call
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import platform.LorrizaMessage
import platform.makeCall
import platform.sendMessage
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.auth_call_institute
import lorriza.composeapp.generated.resources.auth_whatsapp
import ui.kit.KitIconChip
import ui.theme.LorrizaAppTheme
import utils.WhatsAppType

/**
 * Help card on the theme's `primaryContainer`. [text] tells the user what to do; if [phone] is
 * non-blank, two quick-action chips let them call or WhatsApp the institute directly.
 */
@Composable
fun InstituteHelpCard(text: String, phone: String) {
    // Modifier order matters here: the first padding sits outside the clip, so the 16dp side
    // margin stays uncoloured. The 14dp padding comes after background, so the content sits inside
    // the coloured rounded area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.primaryContainer)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(
            text = text,
            color = LorrizaAppTheme.colors.onPrimaryContainer,
            style = LorrizaAppTheme.textStyles.normal.small
        )
        // isNotBlank also hides the chips for whitespace-only input such as "  ", so neither
        // action ever receives a blank number.
        if (phone.isNotBlank()) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // selected is fixed to false, so both chips behave as one-shot buttons rather than
                // toggles.
                KitIconChip(
                    icon = Icons.Outlined.Call,
                    text = stringResource(Res.string.auth_call_institute),
                    selected = false,
                    onClick = { makeCall(phone) }
                )
                // Uses the same phone as the call chip, and routes sendMessage to WhatsApp's
                // Personal variant through the isWhatsApp flag.
                KitIconChip(
                    icon = Icons.AutoMirrored.Outlined.Chat,
                    text = stringResource(Res.string.auth_whatsapp),
                    selected = false,
                    onClick = { sendMessage(LorrizaMessage(phone, ""), isWhatsApp = true, whatsAppType = WhatsAppType.Personal) }
                )
            }
        }
    }
}
