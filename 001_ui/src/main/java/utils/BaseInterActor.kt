/*
 * Default navigation actions for screen interactors: each method turns its arguments into a
 * NavigationCommand and sends it to the implementer's navigator. Implementers supply only that
 * navigator.
 */
package utils

import navigation.NavigationCommand
import navigation.Navigator

interface BaseInterActor {
    /**
     * The only abstract member, and every default method below sends its command through it.
     */
    val navigator: Navigator

    fun backPress() {
        navigator.navigate(NavigationCommand.Back)
    }

    /** The same as [backPress], under the names some screens use. */
    fun navigateBack() = backPress()

    /**
     * Also delegates to backPress, so overriding backPress changes all three back actions.
     */
    fun goBack() = backPress()

    fun navigateTo(route: String) {
        navigator.navigate(NavigationCommand.To(route))
    }

    /**
     * The params overloads differ only in passing params on inside the command.
     */
    fun navigateTo(route: String, params: String) {
        navigator.navigate(NavigationCommand.To(route, params))
    }

    fun navigateToAndClear(route: String) {
        navigator.navigate(NavigationCommand.ToAndClear(route))
    }

    fun navigateToAndClear(route: String, params: String) {
        navigator.navigate(NavigationCommand.ToAndClear(route, params))
    }

    fun navigateToAndClearAll(route: String) {
        navigator.navigate(NavigationCommand.ToAndClearAll(route))
    }

    fun navigateToAndClearAll(route: String, params: String) {
        navigator.navigate(NavigationCommand.ToAndClearAll(route, params))
    }
}
