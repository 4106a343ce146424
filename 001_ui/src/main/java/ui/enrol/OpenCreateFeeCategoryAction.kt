/*
 * Wraps FeeItemActions.openCreateFeeCategory as a plain no-argument function value.
 */
package ui.enrol

internal class OpenCreateFeeCategoryAction(
    private val receiver: FeeItemActions,
) : () -> Unit {
    override fun invoke() = receiver.openCreateFeeCategory()
}
