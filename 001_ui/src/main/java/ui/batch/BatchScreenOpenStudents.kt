/*
 * Invoking this object forwards each call to the receiver's openStudents.
 */
package ui.batch

internal class BatchScreenOpenStudents(
    private val receiver: BatchInterActor,
) : () -> Unit {
    override fun invoke() = receiver.openStudents()
}
