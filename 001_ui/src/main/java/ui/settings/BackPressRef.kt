/*
 * Wraps SettingsInterActor.backPress as a no-argument function value that callers can invoke
 * directly.
 */
package ui.settings

class BackPressRef(private val interActor: SettingsInterActor) : () -> Unit {
    override fun invoke() {
        return interActor.backPress()
    }
}
