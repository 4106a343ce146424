/*
 * Wraps the home interactor as a no-argument callback that calls createOwnAccount.
 */
package ui.studentApp.home

private class HomeTabCreateAccountRef(private val receiver: StudentHomeInterActor) : () -> Unit {
    override fun invoke() {
        receiver.createOwnAccount()
    }
}
