/*
 * Reduces each emitted list of student dues to two totals still owed in the view model's batch,
 * one for Active dues and one for every other status, and stores both in the UI state.
 */
package ui.batch

import data.domain.model.StudentDueItem
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.revenue.dues.DuesRules

class DueFeesCollector(private val model: BatchViewModel) : FlowCollector<List<StudentDueItem>> {
    override suspend fun emit(dues: List<StudentDueItem>) {
        // Pair each due with the amount still owed in this batch, keeping only positive balances
        val owing = dues
            .map { it to DuesRules.owedInBatch(it, model.batchId) }
            .filter { it.second > 0.0 }
        // Any status other than Active goes to the closed group; e.g. owed 100 Active, 0 Active
        // and 50 Closed gives 100 and 50, since the zero was filtered out.
        val (active, closed) = owing.partition { it.first.status == ActiveCloseStatus.Active }

        model._uiState.update {
            val activeloss = active.sumOf { d -> d.second }
            val closedloss= closed.sumOf { d -> d.second }
            it.copy(
                dueActiveFeeAmount = activeloss,
                dueCloseFeeAmount = closedloss
            )
        }
    }
}
