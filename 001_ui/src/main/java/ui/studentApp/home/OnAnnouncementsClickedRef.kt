/*
 * Wraps the interactor as a no-argument function that forwards to onAnnouncementsClicked.
 */
package ui.studentApp.home

internal class OnAnnouncementsClickedRef(private val interActor: StudentHomeInterActor) : () -> Unit {
    override fun invoke() = interActor.onAnnouncementsClicked()
}
