/*
 * Adapts an AdminLoginInterActor into a no-argument function that calls backToSignIn when invoked.
 */
package ui.startUp.adminLogin

private class ForgotPasswordBackToSignIn1(private val actor: AdminLoginInterActor) : () -> Unit {
    override fun invoke() = actor.backToSignIn()
}
