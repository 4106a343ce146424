/*
 * Adapts the actor into a String callback; each received value goes unchanged to
 * actor.updateAdminName.
 */
package ui.startUp.signUpScreen

internal class UpdateAdminName(private val actor: SignUpAdminInterActor) : (String) -> Unit {
    override fun invoke(value: String) {
        actor.updateAdminName(value)
    }
}
