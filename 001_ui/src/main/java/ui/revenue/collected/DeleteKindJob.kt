/*
 * Deletes one income category and hands each result state to a shared collector.
 */
package ui.revenue.collected

internal class DeleteKindJob(private val viewModel: CollectedViewModel, private val id: Int) {
    suspend operator fun invoke() =
        viewModel.networkRepository.deleteIncomeCategory(id).collect(DeleteKindResultCollector)
}
