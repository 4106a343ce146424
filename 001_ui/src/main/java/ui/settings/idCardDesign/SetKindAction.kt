/*
 * Forwards each chosen IdCardKind straight to interActor.setKind as a one-argument function value.
 */
package ui.settings.idCardDesign

internal class SetKindAction(
    val interActor: IdCardDesignInterActor,
) : (IdCardKind) -> Unit {
    override fun invoke(p1: IdCardKind) {
        interActor.setKind(p1)
    }
}
