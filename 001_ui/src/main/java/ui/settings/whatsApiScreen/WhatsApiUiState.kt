/*
 * Holds the selected WhatsApp type as a name string, defaulting to "Personal".
 */
package ui.settings.whatsApiScreen

data class WhatsApiUiState(
    val whatsAppType: String = "Personal"
)
