/*
 * Passes each received new-password string to SettingsInterActor.updateNewPassword as a (String)
 * -> Unit callback.
 */
package ui.settings.components

import ui.settings.SettingsInterActor

class ChangePasswordUpdateNewPassword(private val receiver: SettingsInterActor) :
    (String) -> Unit {
    override fun invoke(it: String) = receiver.updateNewPassword(it)
}
