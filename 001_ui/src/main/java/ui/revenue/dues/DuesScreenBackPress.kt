/*
 * Adapts the interactor's back press into a no-argument callback for the Dues screen.
 */
package ui.revenue.dues

internal class DuesScreenBackPress(private val interActor: DuesInterActor,) : () -> Unit {
    override fun invoke() {
        interActor.backPress()
    }
}
