/*
 * Wraps the home interactor as a no-argument callback that calls onChatClicked.
 */
package ui.studentApp.home

private class HomeTabChatRef(private val receiver: StudentHomeInterActor) : () -> Unit {
    override fun invoke() {
        receiver.onChatClicked()
    }
}
