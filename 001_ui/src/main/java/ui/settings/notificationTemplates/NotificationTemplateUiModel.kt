/*
 * Immutable display data for one notification template; edited defaults to false.
 */
package ui.settings.notificationTemplates

data class NotificationTemplateUiModel(
    val notificationType: String,
    val name: String,
    val title: String,
    val message: String,
    val placeholders: List<String>,
    val edited: Boolean = false
)
