/*
 * Passes each received currency-format string to SettingsInterActor.updateCurrencyFormat as a
 * (String) -> Unit callback.
 */
package ui.settings.components

import ui.settings.SettingsInterActor

class CurrencyFormatUpdate(private val receiver: SettingsInterActor) : (String) -> Unit {
    override fun invoke(it: String) = receiver.updateCurrencyFormat(it)
}
