/*
 * Callable wrapper that forwards a back press to the given interActor.
 */
package ui.awards.manage

internal class AwardBadgesBackPress(
    private val interActor: AwardBadgesInterActor,
) : () -> Unit {
    override fun invoke() = interActor.backPress()
}
