/*
 * Immutable screen state, empty by default; selectedTemplateIndex starts at -1, which lies outside
 * any valid templates index.
 */
package ui.settings.notificationTemplates

data class NotificationTemplatesUiState(
    val templates: List<NotificationTemplateUiModel> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val showEditDialog: Boolean = false,
    val selectedTemplateIndex: Int = -1,
    val editTitle: String = "",
    val editMessage: String = ""
)
