/*
 * Turns an income draft into an Income and upserts it, waiting for the first status that is not
 * LOADING; only SUCCESS counts as saved.
 */
package ui.revenue.collected

import kotlinx.coroutines.flow.update
import data.domain.model.Income
import data.network.Status

import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock

internal suspend fun CollectedViewModel.saveIncome(d: IncomeDraft) {
    val ok = networkRepository.upsert(
        Income(
            incomeId = d.id,
            incomeCategoryId = d.kindId!!,   // nullable in the edit draft
            incomeDate = d.date,
            incomeName = d.name.trim(),
            incomeAmount = d.amount.toDouble(),
            lastModified = Clock.System.now().epochSeconds,
        ),
    ).first { it.status != Status.LOADING }.status == Status.SUCCESS

    track(if (ok) "ui2_collected_income_done" else "ui2_collected_income_failed")
    // On success the draft is cleared and the editor closes; on failure the draft is kept with
    // saving off and failed set, so it can be retried.
    _uiState.update { it.copy(draft = if (ok) null else d.copy(saving = false, failed = true)) }
}
