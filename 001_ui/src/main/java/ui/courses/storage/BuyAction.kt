/*
 * Wraps the interactor's buy call as a no-argument function value for the UI.
 */
package ui.courses.storage

internal class BuyAction(private val receiver: CourseStorageInterActor) : () -> Unit {
    override fun invoke() = receiver.buy()
}
