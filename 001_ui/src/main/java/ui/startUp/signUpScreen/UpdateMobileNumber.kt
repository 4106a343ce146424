/*
 * Adapts the actor into a String callback; each received value goes unchanged to
 * actor.updateMobileNumber.
 */
package ui.startUp.signUpScreen

internal class UpdateMobileNumber(private val actor: SignUpAdminInterActor) : (String) -> Unit {
    override fun invoke(value: String) {
        actor.updateMobileNumber(value)
    }
}
