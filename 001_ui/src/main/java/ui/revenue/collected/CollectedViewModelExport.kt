/*
 * Exports the fees that CollectedRules.fees derives from currentState, delegating to receipts with
 * busy.
 */
package ui.revenue.collected

internal suspend fun CollectedViewModel.export() {
    receipts.export(CollectedRules.fees(currentState), ::busy)
}
