/*
 * Wraps the actor as a no-argument function; invoking it calls actor.signUp() once.
 */
package ui.startUp.signUpScreen

internal class SignUpAction(private val actor: SignUpAdminInterActor) : () -> Unit {
    override fun invoke() {
        actor.signUp()
    }
}
