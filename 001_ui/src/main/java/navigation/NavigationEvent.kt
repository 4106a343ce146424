/*
 * Pairs a navigation command with an id that defaults to the current epoch milliseconds.
 */
package navigation

import kotlinx.datetime.Clock

data class NavigationEvent(
    val command: NavigationCommand,
    val id: Long = Clock.System.now().toEpochMilliseconds(),
)
