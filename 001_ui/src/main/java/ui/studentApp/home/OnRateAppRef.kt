/*
 * Wraps the interactor as a no-argument function that forwards to onRateApp.
 */
package ui.studentApp.home

internal class OnRateAppRef(private val interActor: StudentHomeInterActor) : () -> Unit {
    override fun invoke() = interActor.onRateApp()
}
