package ui.fee

/**
 * Function object that forwards each call to the actor's addEntry.
 */
private class CollectFeeScreenAddEntry(
    private val actor: CollectFeeInterActor
) : () -> Unit {
    override fun invoke() {
        actor.addEntry()
    }
}
