/*
 * Wraps the home interactor as a no-argument callback that calls createOwnAccount.
 */
package ui.studentApp.home

private class StudentHomeCreateAccountRef(private val receiver: StudentHomeInterActor) : () -> Unit {
    override fun invoke() {
        receiver.createOwnAccount()
    }
}
