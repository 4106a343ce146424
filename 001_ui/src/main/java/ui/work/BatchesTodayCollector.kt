/*
 * Receives each list of today's batches, orders it with GiveWorkRules, stores it in the screen
 * state and clears the loading flag. On a fresh screen, with no selection and nothing saved, it
 * also preselects one batch and sets the due-date choice from that pick. Later lists only replace
 * the ordered batches and keep the user's choices.
 */
package ui.work

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

internal class BatchesTodayCollector(
    private val viewModel: GiveWorkViewModel,
) : FlowCollector<List<ui.home.model.BatchToday>> {

    override suspend fun emit(batches: List<ui.home.model.BatchToday>) {
        val today = viewModel.currentState.today
        val ordered = GiveWorkRules.ordered(batches, today)
        viewModel._uiState.update { s ->
            // Preselect a batch only while nothing is selected and nothing has been saved.
            if (s.selectedBatchIds.isEmpty() && s.saved == null) {
                val now = Clock.System.now()
                    .toLocalDateTime(TimeZone.currentSystemDefault())
                // An asked-for batch wins if it is among today's batches. If it is absent, or none
                // was asked for, the rules suggest a batch from the current minute of the day; for
                // example 14:30 gives 14*60+30 = 870.
                val asked = viewModel.askedBatchId
                val suggested = if (asked != null) {
                    ordered.find { it.batchId == asked }
                        ?: GiveWorkRules.suggest(ordered, today, now.hour * 60 + now.minute)
                } else {
                    GiveWorkRules.suggest(ordered, today, now.hour * 60 + now.minute)
                }
                // Only the first component of the default-due result is used.
                val (dueChoice) = GiveWorkRules.defaultDue(suggested, today)
                s.copy(
                    batches = ordered,
                    selectedBatchIds = listOfNotNull(suggested?.batchId),
                    // Remember the automatic pick only when no batch was asked for.
                    suggestedBatchId = suggested?.batchId
                        ?.takeIf { viewModel.askedBatchId == null },
                    dueChoice = dueChoice,
                    isLoading = false,
                )
            } else s.copy(batches = ordered, isLoading = false)
        }
    }
}
