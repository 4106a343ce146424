/*
 * Adapts the actor into a no-argument callback that forwards each invocation to
 * actor.signInInstead().
 */
package ui.startUp.signUpScreen

internal class SignInInstead(private val actor: SignUpAdminInterActor) : () -> Unit {
    override fun invoke() {
        actor.signInInstead()
    }
}
