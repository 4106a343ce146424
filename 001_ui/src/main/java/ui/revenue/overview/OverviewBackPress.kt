/*
 * Forwards each invocation, as a no-argument function, to the receiver's backPress.
 */
package ui.revenue.overview

class OverviewBackPress(
    private val receiver: OverviewInterActor
) : () -> Unit {
    override fun invoke() {
        receiver.backPress()
    }
}
