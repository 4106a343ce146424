/*
 * Wraps a StudentProfileInterActor as a no-argument function that calls backPress.
 */
package ui.student.profile

internal class BackPressAction(private val receiver: StudentProfileInterActor) : () -> Unit {
    override fun invoke() = receiver.backPress()
}
