package navigation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * In-screen detail navigation for expanded layouts.
 *
 * While the host is active, profile / batch routes opened from home
 * are shown as detail pages toggled by state instead of being pushed
 * onto the navigation back stack.
 */
internal object DetailPane {
    /** Detail page currently shown, or null when none is open. */
    val current = MutableStateFlow<Page?>(null)

    /** Whether the detail host is active. */
    var hostActive = false

    /** Tab associated with the detail pane; cleared on [reset]. */
    var tab: Any? = null

    private val routes = setOf(
        AppScreens.StudentProfileScreen.route,
        AppScreens.StaffProfileScreen.route,
        AppScreens.BatchScreen.route,
    )

    data class Page(
        val route: String,
        val json: String?,
    )

    fun close() {
        current.value = null
    }

    /**
     * Reads one Int field from [page]'s JSON arguments. Null when the field
     * is missing, unparseable, or the page isn't [route].
     *
     * @param route the route the page must have
     * @param key the JSON field to read
     */
    fun openId(page: Page?, route: String, key: String): Int? {
        if (page == null) return null
        if (page.route != route) return null
        val json = page.json
        if (json == null) return null
        // Malformed JSON yields null instead of throwing.
        val el = runCatching { Json.parseToJsonElement(json) }
            .getOrNull() ?: return null
        val obj = el as? JsonObject ?: return null
        val p = obj[key] as? JsonPrimitive ?: return null
        // A number or numeric string such as "42" gives 42; "4.5" or values beyond Int range give
        // null.
        return p.content.toIntOrNull()
    }

    /** Clears the current page and the tab. */
    fun reset() {
        current.value = null
        tab = null
    }

    // Returns true if DetailPane consumed the command.
    internal fun intercept(command: NavigationCommand, onHome: Boolean): Boolean {
        // Commands are left to the caller unless the host is active and home is showing.
        if (!hostActive || !onHome) return false
        return when {
            // Only plain To commands for the listed routes open a page; clearing variants pass
            // through.
            command is NavigationCommand.To && command.route in routes -> {
                current.value = Page(command.route, command.json)
                true
            }
            // Back is consumed only while a page is open; otherwise it reaches the real back
            // stack.
            command == NavigationCommand.Back && current.value != null -> {
                close()
                true
            }
            else -> false
        }
    }
}
