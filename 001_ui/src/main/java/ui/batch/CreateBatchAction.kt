/*
 * Callable object that forwards a create request to the interactor's createBatch.
 */
package ui.batch

internal class CreateBatchAction(private val receiver: BatchesInterActor){
    operator fun invoke() = receiver.createBatch()
}
