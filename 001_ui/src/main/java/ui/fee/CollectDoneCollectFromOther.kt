/*
 * Function object that forwards each call to the actor's collectFromSomeoneElse.
 */
package ui.fee

private class CollectDoneCollectFromOther(
    private val actor: CollectFeeInterActor
) : () -> Unit {
    override fun invoke() {
        actor.collectFromSomeoneElse()
    }
}
