/*
 * Adapts the actor into a String callback; each received value goes unchanged to
 * actor.updateInstituteName.
 */
package ui.startUp.signUpScreen

internal class UpdateInstituteName(private val actor: SignUpAdminInterActor) : (String) -> Unit {
    override fun invoke(value: String) {
        actor.updateInstituteName(value)
    }
}
