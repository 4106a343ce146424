/*
 * Wraps backPress on the given receiver as a no-argument function.
 */
package ui.exam

/**
 * Back navigation.
 */
class BackPressAction(private val receiver: ExamsInterActor) : () -> Unit {
    override fun invoke() = receiver.backPress()
}
