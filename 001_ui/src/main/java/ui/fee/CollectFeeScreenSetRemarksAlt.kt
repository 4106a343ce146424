package ui.fee

/**
 * Function object that passes each remarks string to the actor's setRemarks.
 */
private class CollectFeeScreenSetRemarksAlt(
    private val actor: CollectFeeInterActor
) : (String) -> Unit {
    override fun invoke(value: String) {
        actor.setRemarks(value)
    }
}
