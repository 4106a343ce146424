/*
 * Models navigation commands; the route-carrying variants share a route and an optional JSON
 * argument, which DetailPane's intercept stores as a detail page for To commands.
 */
package navigation

/**
 * Commands that drive navigation.
 */
sealed class NavigationCommand {
    sealed class RouteCommand(val route: String, val json: String?) : NavigationCommand() {
        /**
         * With route "batch" and JSON "{}" this gives "batch?json={}"; without JSON it is the bare
         * route.
         */
        val routeWithArgs: String
            get() = json?.let { "$route?json=$it" } ?: route
    }
    class To(route: String, json: String? = null) : RouteCommand(route, json)
    class ToAndClear(route: String, json: String? = null) : RouteCommand(route, json)
    class ToAndClearAll(route: String, json: String? = null) : RouteCommand(route, json)
    data object Back : NavigationCommand()
    /**
     * Passes null JSON, so routeWithArgs is always the bare route.
     */
    class BackTo(route: String) : RouteCommand(route, null)
    /**
     * Navigates using the given list of [routes].
     */
    class Stack(val routes: List<String>) : NavigationCommand()
    data object Idle : NavigationCommand()
}
