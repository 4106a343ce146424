package ui.fee

/**
 * Function object that forwards each call to the actor's addEntry.
 */
private class CollectFeeScreenAddEntryAlt(
    private val actor: CollectFeeInterActor
) : () -> Unit {
    override fun invoke() {
        actor.addEntry()
    }
}
