/*
 * Callbacks for going back, replacing the SMS text, and saving the template.
 */
package ui.settings.smsSettings.messageTemplateSetting

interface MessageTemplateInterActor {
    fun backPress()

    fun updateSmsText(text: String)

    fun saveTemplate()
}
