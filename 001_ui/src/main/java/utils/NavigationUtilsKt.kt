package utils

import navigation.Navigator
import utils.NavigationUtils.ParameterBuilder

// Convenience DSL extension
inline fun Navigator.navigateWithParams(
    route: String,
    noinline builder: ParameterBuilder.() -> Unit
) {
    val params = NavigationUtils.buildParams(builder)
    navigate(NavigationUtils.navigateWithParams(route, params))
}

// Builds the route string carrying the parameters as JSON
fun buildRouteWithParams(
    route: String,
    builder: ParameterBuilder.() -> Unit
): String {
    val params = NavigationUtils.buildParams(builder)
    val command = NavigationUtils.navigateWithParams(route, params)
    // Only builds the same "route?json={...}" string and does not navigate.
    return command.route
}
