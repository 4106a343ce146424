/*
 * Adapts interActor.backPress into a no-argument function value that calls it once per invoke.
 */
package ui.settings.idCardDesign

internal class BackPressAction(
    val interActor: IdCardDesignInterActor,
) : () -> Unit {
    override fun invoke() {
        interActor.backPress()
    }
}
