/*
 * Wraps the interactor as a no-argument function that forwards to onAccountChangeClicked.
 */
package ui.studentApp.home

internal class OnAccountChangeClickedRef(private val interActor: StudentHomeInterActor) : () -> Unit {
    override fun invoke() = interActor.onAccountChangeClicked()
}
