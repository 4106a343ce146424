/*
 * Forwards each chosen IdCardFor straight to interActor.setWho as a one-argument function value.
 */
package ui.settings.idCardDesign

internal class SetWhoAction(
    val interActor: IdCardDesignInterActor,
) : (IdCardFor) -> Unit {
    override fun invoke(p1: IdCardFor) {
        interActor.setWho(p1)
    }
}
