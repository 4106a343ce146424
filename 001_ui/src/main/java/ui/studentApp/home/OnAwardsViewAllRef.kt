/*
 * Wraps the interactor as a no-argument function that forwards to onAwardsViewAll.
 */
package ui.studentApp.home

internal class OnAwardsViewAllRef(private val interActor: StudentHomeInterActor) : () -> Unit {
    override fun invoke() = interActor.onAwardsViewAll()
}
