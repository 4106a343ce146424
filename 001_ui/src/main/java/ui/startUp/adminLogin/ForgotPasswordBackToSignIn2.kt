/*
 * Adapts an AdminLoginInterActor into a no-argument function that forwards each invocation to
 * backToSignIn.
 */
package ui.startUp.adminLogin

private class ForgotPasswordBackToSignIn2(private val actor: AdminLoginInterActor) : () -> Unit {
    override fun invoke() = actor.backToSignIn()
}
