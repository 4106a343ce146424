/*
 * Wraps the home interactor as a no-argument callback that calls onAwardsViewAll.
 */
package ui.studentApp.home

private class HomeTabAwardsRef(private val receiver: StudentHomeInterActor) : () -> Unit {
    override fun invoke() {
        receiver.onAwardsViewAll()
    }
}
