/*
 * Adapts the actor into a no-argument callback; each invocation runs actor.signUp(), the same call
 * SignUpAction makes.
 */
package ui.startUp.signUpScreen

internal class SecondSignUpAction(private val actor: SignUpAdminInterActor) : () -> Unit {
    override fun invoke() {
        actor.signUp()
    }
}
