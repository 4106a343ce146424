/*
 * Adapts interActor.stop into a no-argument function value that calls it once per invoke.
 */
package ui.settings.idCardDesign

internal class StopAction(
    val interActor: IdCardDesignInterActor,
) : () -> Unit {
    override fun invoke() {
        interActor.stop()
    }
}
