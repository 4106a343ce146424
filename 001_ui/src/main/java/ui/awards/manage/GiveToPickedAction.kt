/*
 * Wraps receiver's giveToPicked call as a plain no-argument function value.
 */
package ui.awards.manage

internal class GiveToPickedAction(
    private val receiver: AwardBadgesInterActor
): () -> Unit {
    override fun invoke() {
        receiver.giveToPicked()
    }
}
