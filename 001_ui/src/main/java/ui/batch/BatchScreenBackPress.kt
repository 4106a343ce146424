/*
 * Wraps a BatchInterActor so that invoking this no-argument function calls its backPress.
 */
package ui.batch

internal class BatchScreenBackPress(
    private val receiver: BatchInterActor,
) : () -> Unit {
    override fun invoke() = receiver.backPress()
}
