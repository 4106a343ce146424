/*
 * Function object that forwards each call to the actor's finish.
 */
package ui.fee

private class CollectDoneFinish(
    private val actor: CollectFeeInterActor
) : () -> Unit {
    override fun invoke() {
        actor.finish()
    }
}
