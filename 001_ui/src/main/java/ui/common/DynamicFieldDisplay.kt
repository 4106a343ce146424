/*
 * Turns stored custom-field values into display text and, for phone and email fields, draws
 * tappable icons that pass the value to the platform call, WhatsApp and email helpers. formatValue
 * picks a conversion from the field type, using option labels for select fields and reformatting
 * dates. CustomFieldActions takes the value as a plain string and returns before drawing anything
 * unless the field is phone or email and the value is non-blank. The two functions share no state
 * and can be called in any order.
 */
package ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.painterResource

import data.domain.model.CustomFieldDef
import data.domain.model.FieldType

import kotlinx.serialization.json.JsonElement

import platform.isDesktop
import platform.makeCall
import platform.openEmail
import platform.sendMessage
import platform.LorrizaMessage

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_call
import lorriza.composeapp.generated.resources.ic_mail
import lorriza.composeapp.generated.resources.ic_whatsapp_svg

import ui.theme.LocalScreenDimension
import ui.theme.LorrizaAppTheme

import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate
import utils.p_s_Sm

/**
 * Human readable form of a field value, honoring BOOLEAN / SELECT / MULTI_SELECT / DATE.
 * Dates are stored as YYYY-MM-DD and shown as DD-MM-YYYY; unparsable values are shown as is.
 */
fun CustomFieldDef.formatValue(value: JsonElement?): String = when (fieldType) {
    FieldType.BOOLEAN -> if (value.asBool()) "Yes" else "No"
    // A stored value that matches an option shows that option's label; with no match the raw text
    // is shown, so a value missing from the options still displays.
    FieldType.SELECT -> options.firstOrNull { it.value == value.asText() }?.label ?: value.asText()
    // Each selected value is looked up on its own, so with option "a" labelled "Alpha" and no
    // option "z", the list ["a","z"] shows as "Alpha, z".
    FieldType.MULTI_SELECT -> value.asStringList().map { v -> options.firstOrNull { it.value == v }?.label ?: v }.joinToString(", ")
    // runCatching turns any parse or format failure into the raw stored text instead of an
    // exception.
    FieldType.DATE -> runCatching {
        getStringFromDate(getDateFromString(value.asText(), DateFormat.YYYY_MM_DD_SQL), DateFormat.DD_MM_YYYY)
    }.getOrDefault(value.asText())
    else -> value.asText()
}

/**
 * Click actions for phone (call / WhatsApp) and email fields. Renders nothing
 * for blank values or any other field type.
 */
@Composable
fun CustomFieldActions(def: CustomFieldDef, value: String, modifier: Modifier = Modifier) {
    if (value.isBlank()) return
    // These early returns mean fields without actions emit no Row at all.
    if (def.fieldType != FieldType.PHONE && def.fieldType != FieldType.EMAIL) return
    val iconSize = LocalScreenDimension.current.smallIconSize
    // Read once per composition and captured by the WhatsApp click lambda below.
    val whatsAppType = LorrizaAppTheme.sharePref.whatsAppType
    Row(modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        when (def.fieldType) {
            FieldType.PHONE -> {
                // Calling is not offered on desktop
                if (!isDesktop()) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_call),
                        contentDescription = null,
                        modifier = Modifier.p_s_Sm().size(iconSize).clickable { makeCall(value) },
                        tint = LorrizaAppTheme.colors.primary,
                    )
                }
                // The WhatsApp icon is shown on every platform, including desktop, and sends the
                // number with an empty message body.
                Icon(
                    painter = painterResource(Res.drawable.ic_whatsapp_svg),
                    contentDescription = null,
                    modifier = Modifier.p_s_Sm().size(iconSize).clickable { sendMessage(LorrizaMessage(value, ""), true, whatsAppType) },
                    tint = LorrizaAppTheme.colors.attendanceStatusPresent,
                )
            }
            FieldType.EMAIL -> Icon(
                painter = painterResource(Res.drawable.ic_mail),
                contentDescription = null,
                modifier = Modifier.p_s_Sm().size(iconSize).clickable { openEmail(value) },
                tint = LorrizaAppTheme.colors.primary,
            )
            else -> {}
        }
    }
}
