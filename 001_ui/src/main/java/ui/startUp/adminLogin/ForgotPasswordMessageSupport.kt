/*
 * Adapts an AdminLoginInterActor into a no-argument function that calls messageSupport when
 * invoked.
 */
package ui.startUp.adminLogin

private class ForgotPasswordMessageSupport(private val actor: AdminLoginInterActor) : () -> Unit {
    override fun invoke() = actor.messageSupport()
}
