/*
 * Passes each received old-password string to SettingsInterActor.updateOldPassword as a (String)
 * -> Unit callback.
 */
package ui.settings.components

import ui.settings.SettingsInterActor

class ChangePasswordUpdateOldPassword(private val receiver: SettingsInterActor) : (String) -> Unit {
    override fun invoke(it: String) = receiver.updateOldPassword(it)
}
