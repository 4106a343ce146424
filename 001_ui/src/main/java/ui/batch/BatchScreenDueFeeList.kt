/*
 * Invoking this object forwards each call to the receiver's navigateToDueFeeList.
 */
package ui.batch

internal class BatchScreenDueFeeList(
    private val receiver: BatchInterActor,
) : () -> Unit {
    override fun invoke() = receiver.navigateToDueFeeList()
}
