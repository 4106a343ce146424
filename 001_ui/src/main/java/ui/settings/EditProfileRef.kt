/*
 * Exposes ProfileInterActor.editProfile as a () -> Unit callback that forwards each call.
 */
package ui.settings

class EditProfileRef(private val interActor: ProfileInterActor) : () -> Unit {
    override fun invoke() {
        return interActor.editProfile()
    }
}
