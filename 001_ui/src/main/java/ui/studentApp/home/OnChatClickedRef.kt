/*
 * Wraps the interactor as a no-argument function that forwards to onChatClicked.
 */
package ui.studentApp.home

internal class OnChatClickedRef(private val interActor: StudentHomeInterActor) : () -> Unit {
    override fun invoke() = interActor.onChatClicked()
}
