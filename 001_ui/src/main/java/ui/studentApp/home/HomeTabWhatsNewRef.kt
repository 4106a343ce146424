/*
 * Wraps the home interactor as a no-argument callback that calls onWhatsNewCardClick.
 */
package ui.studentApp.home

private class HomeTabWhatsNewRef(private val receiver: StudentHomeInterActor) : () -> Unit {
    override fun invoke() {
        receiver.onWhatsNewCardClick()
    }
}
