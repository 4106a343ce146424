/*
 * Actions WhatsApiViewModel implements: navigating back and changing the WhatsApp type.
 */
package ui.settings.whatsApiScreen

interface WhatsApiInterActor {
    fun backPress()
    fun updateWhatsAppType(type: String)
}
