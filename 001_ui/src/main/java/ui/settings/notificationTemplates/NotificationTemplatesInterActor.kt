/*
 * User actions for the templates screen; selection passes a list index, and edits pass whole
 * strings.
 */
package ui.settings.notificationTemplates

interface NotificationTemplatesInterActor {
    fun backPress()
    fun onSelectTemplate(index: Int)
    fun onDismissDialog()
    fun onTitleChange(newTitle: String)
    fun onMessageChange(newMessage: String)
    fun saveTemplate()
    fun resetTemplate()
}
