package ui.more

/**
 * One shortcut in the More screen: its [id], [group], navigation [route] and
 * optional [params].
 */
data class MoreEntry(
    val id: MoreId,
    val group: MoreGroup,
    val route: String,
    val params: String? = null,
)
