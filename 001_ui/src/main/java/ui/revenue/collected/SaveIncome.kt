package ui.revenue.collected

import data.domain.model.Income
import data.network.Status

import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock

private suspend fun CollectedViewModel.saveIncome(d: IncomeDraft) {
    // Waits past LOADING to the first settled status; only SUCCESS counts as saved, and any other
    // status counts as failure.
    val ok = networkRepository.upsert(
        Income(
            id = d.id,
            incomeCategoryId = d.kindId!!,   // nullable in the edit draft
            date = d.date,
            name = d.name.trim(),
            amount = d.amount.toDouble(),
            modifiedAt = Clock.System.now().epochSeconds,
        ),
    ).first { it.status != Status.LOADING }.status == Status.SUCCESS

    track(if (ok) "ui2_collected_income_done" else "ui2_collected_income_failed")
    // Success closes the draft; failure keeps it with the error flag so the entries stay for
    // retry.
    updateState { it.copy(draft = if (ok) null else d.copy(saving = false, error = true)) }
}
