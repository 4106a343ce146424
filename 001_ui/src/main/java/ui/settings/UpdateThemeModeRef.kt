/*
 * Adapts SettingsInterActor.updateThemeMode into a (ThemeMode) -> Unit that forwards the chosen
 * mode unchanged.
 */
package ui.settings

import ui.theme.ThemeMode

class UpdateThemeModeRef(private val interActor: SettingsInterActor) : (ThemeMode) -> Unit {
    override fun invoke(mode: ThemeMode) {
        return interActor.updateThemeMode(mode)
    }
}
