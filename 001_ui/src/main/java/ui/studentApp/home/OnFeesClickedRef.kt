/*
 * Wraps the interactor as a no-argument function that forwards to onFeesClicked.
 */
package ui.studentApp.home

internal class OnFeesClickedRef(private val interActor: StudentHomeInterActor) : () -> Unit {
    override fun invoke() = interActor.onFeesClicked()
}
