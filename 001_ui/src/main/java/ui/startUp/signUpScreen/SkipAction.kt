/*
 * Adapts the actor into a no-argument callback that forwards each invocation to actor.skip().
 */
package ui.startUp.signUpScreen

internal class SkipAction(private val actor: SignUpAdminInterActor) : () -> Unit {
    override fun invoke() {
        actor.skip()
    }
}
