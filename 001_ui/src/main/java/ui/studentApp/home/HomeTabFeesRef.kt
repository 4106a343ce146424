/*
 * Wraps the home interactor as a no-argument callback that calls onFeesClicked.
 */
package ui.studentApp.home

private class HomeTabFeesRef(private val receiver: StudentHomeInterActor) : () -> Unit {
    override fun invoke() {
        receiver.onFeesClicked()
    }
}
