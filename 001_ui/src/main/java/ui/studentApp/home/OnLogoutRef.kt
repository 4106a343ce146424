/*
 * Wraps the interactor as a no-argument function that forwards to onLogout.
 */
package ui.studentApp.home

internal class OnLogoutRef(private val interActor: StudentHomeInterActor) : () -> Unit {
    override fun invoke() = interActor.onLogout()
}
