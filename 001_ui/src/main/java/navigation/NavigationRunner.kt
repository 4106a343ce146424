package navigation

import androidx.navigation.NavController
import androidx.savedstate.read
import io.ktor.http.encodeURLParameter
import platform.terminateApp

fun NavController.execute(command: NavigationCommand) {
    // The lock is checked before the detail pane, so the pane never receives a route the lock
    // forbids.
    if (command is NavigationCommand.RouteCommand && !AccessLock.allows(command.route)) {
        AccessLock.onBlocked()
        return
    }
    // The detail pane may take over the command; it is told whether we are on the home screen.
    val atHome = currentBackStackEntry?.destination?.route
        ?.startsWith(AppScreens.HomeScreen.route) == true
    if (DetailPane.intercept(command, atHome)) return
    when (command) {
        // The app is terminated when no entry lies below the current one, or when popBackStack
        // returns false because there is nothing to pop.
        NavigationCommand.Back -> if (previousBackStackEntry == null || !popBackStack()) terminateApp()

        NavigationCommand.Idle -> {}

        is NavigationCommand.To ->
            navigate(command.routeWithArgs.encodedJsonArg())

        is NavigationCommand.ToAndClear ->
            navigate(command.routeWithArgs.encodedJsonArg()) {
                // The options block runs before navigating. An entry of the target's route already
                // on the stack is replaced together with everything above it (a list reopened from
                // its own form stands once); otherwise the outgoing entry is replaced.
                val target = "${command.route}?json={json}"
                (if (runCatching { getBackStackEntry(target) }.isSuccess) target else currentBackStackEntry?.destination?.route)
                    ?.let { popUpTo(it) { inclusive = true } }
            }

        is NavigationCommand.ToAndClearAll ->
            navigate(command.routeWithArgs.encodedJsonArg()) {
                // Popping up to the graph inclusive empties the whole back stack before the new
                // entry is pushed.
                popUpTo(graph.id) { inclusive = true }
            }

        is NavigationCommand.BackTo -> {
            // Destinations are registered as "<route>?json={json}". If the pattern is current,
            // nothing happens. Otherwise it pops back to an existing entry, or navigates fresh
            // when none exists.
            val pattern = "${command.route}?json={json}"
            if (currentRoute() != pattern && !popBackStack(pattern, inclusive = false))
                navigate(command.route)
        }

        is NavigationCommand.Stack -> openStack(command.routes)
    }
}

/**
 * Returns true when a clearing command ([NavigationCommand.ToAndClear] or
 * [NavigationCommand.ToAndClearAll]) without json targets [startDestination] and the start
 * has to be rebuilt: either the graph's start route is a different one, or the back stack
 * holds nothing but the start destination itself without a json argument.
 */
fun NavController.duplicatesStartRebuild(command: NavigationCommand, startDestination: String): Boolean {
    if (command !is NavigationCommand.ToAndClearAll && command !is NavigationCommand.ToAndClear) return false
    // Both types let through are RouteCommand.
    val re = command as NavigationCommand.RouteCommand
    if (re.json != null || re.route != startDestination) return false
    // Reading graph throws before a graph is set, and that case counts as no rebuild.
    val startRoute = runCatching { graph.startDestinationRoute }.getOrNull() ?: return false
    if (startRoute.substringBefore("?") != startDestination) return true
    val top = currentBackStackEntry ?: return false
    // The only entry is the start destination, opened without json.
    val atStart = top.arguments?.read { getStringOrNull("json") }.isNullOrEmpty() &&
        top.destination.route?.substringBefore("?") == startDestination &&
        previousBackStackEntry == null
    return atStart
}

/**
 * Opens [routes] as a forward navigate chain, so each entry gets a real back step.
 * Steps that the live back stack can already reach are reused instead of pushed again.
 */
private fun NavController.openStack(routes: List<String>) {
    if (routes.isEmpty()) return
    // Any route the lock forbids cancels the whole stack.
    if (!routes.all { AccessLock.allows(it.substringBefore("?json=")) }) {
        AccessLock.onBlocked()
        return
    }
    // From the deepest step down, find a step without json that is the current destination
    // or can be popped back to; only the steps after it are pushed.
    var start = 0
    // A successful popBackStack here already removes the entries above the match, so the loop
    // stops at the first hit. Going deepest first reuses as many steps as possible.
    for (x in routes.indices.reversed()) {
        // Steps carrying json are never reused, because the entry on the stack may hold a
        // different argument.
        if ("?json=" in routes[x]) continue
        val pattern = routePattern(routes[x])
        if (currentRoute() == pattern || popBackStack(pattern, inclusive = false)) {
            start = x + 1
            break
        }
    }
    // With routes [A, B, C] and B reachable, start is 2 and only C is pushed.
    routes.drop(start).forEachIndexed { index, route ->
        // If the first pushed step has the current destination's pattern, replace that
        // entry instead of stacking a second copy of it.
        val popCurrent = index == 0 && currentRoute() == routePattern(route)
        navigate(route.encodedJsonArg()) { if (popCurrent) currentRoute()?.let { popUpTo(it) { inclusive = true } } }
    }
}

/**
 * Percent-encodes the value after `?json=` (the route part stays as it is), so the json
 * argument survives being passed as a route. Strings without `?json=` are returned unchanged.
 */
fun String.encodedJsonArg(): String {
    val marker = "?json="
    val start = indexOf(marker).takeIf { it >= 0 } ?: return this
    val valueStart = start + marker.length
    // For example, "detail?json={"id":1}" becomes "detail?json=%7B%22id%22%3A1%7D". Only the first
    // marker counts.
    return substring(0, valueStart) + substring(valueStart).encodeURLParameter()
}

/**
 * For example, "detail?json=x" becomes "detail?json={json}".
 */
private fun routePattern(route: String) = "${route.substringBefore("?json=")}?json={json}"

/**
 * Route of the current destination. Navigation stores the route pattern
 * (`<route>?json={json}`), not the concrete route navigated to, so compare it with patterns.
 */
private fun NavController.currentRoute(): String? = currentBackStackEntry?.destination?.route
