/*
 * Adapts the actor into a String callback; each received value goes unchanged to
 * actor.updateEmail.
 */
package ui.startUp.signUpScreen

internal class UpdateEmail(private val actor: SignUpAdminInterActor) : (String) -> Unit {
    override fun invoke(value: String) {
        actor.updateEmail(value)
    }
}
