/*
 * Wraps the interactor's back press as a plain no-argument function, so it can be passed wherever
 * a `() -> Unit` callback is expected.
 */
package ui.staffLog

internal class BackPressAction(private val receiver: StaffLogInterActor) : () -> Unit {
    override fun invoke() = receiver.backPress()
}
