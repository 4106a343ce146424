/*
 * Passes each received confirm-password string to SettingsInterActor.updateConfirmPassword as a
 * (String) -> Unit callback.
 */
package ui.settings.components

import ui.settings.SettingsInterActor

class ChangePasswordUpdateConfirmPassword(private val receiver: SettingsInterActor) :
    (String) -> Unit {
    override fun invoke(it: String) = receiver.updateConfirmPassword(it)
}
