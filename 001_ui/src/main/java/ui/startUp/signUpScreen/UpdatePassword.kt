/*
 * Adapts the actor into a String callback; each received value goes unchanged to
 * actor.updatePassword.
 */
package ui.startUp.signUpScreen

internal class UpdatePassword(private val actor: SignUpAdminInterActor) : (String) -> Unit {
    override fun invoke(value: String) {
        actor.updatePassword(value)
    }
}
