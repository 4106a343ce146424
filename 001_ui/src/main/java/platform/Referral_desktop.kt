package platform

import io.ktor.http.encodeURLParameter
import utils.WhatsAppType

// Desktop: no Play Install Referrer; sharing goes through WhatsApp web only.
suspend fun readInstallReferrer(): InstallReferrerRead = InstallReferrerRead.Done(null)

/**
 * whatsAppType is ignored; the text is URL-encoded into a WhatsApp web link and true always
 * returned.
 */
fun shareTextOnWhatsApp(text: String, whatsAppType: WhatsAppType): Boolean {
    openUrl("https://api.whatsapp.com/send?text=" + text.encodeURLParameter())
    return true
}

/**
 * No generic share target on desktop, so this always reports false.
 */
fun shareTextAnywhere(text: String): Boolean = false
