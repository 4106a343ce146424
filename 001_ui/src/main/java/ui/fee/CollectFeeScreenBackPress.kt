package ui.fee

/**
 * Forwards each call to backPress, which the actor inherits from BaseInterActor.
 */
private class CollectFeeScreenBackPress(
    private val actor: CollectFeeInterActor
) : () -> Unit {
    override fun invoke() {
        actor.backPress()
    }
}
