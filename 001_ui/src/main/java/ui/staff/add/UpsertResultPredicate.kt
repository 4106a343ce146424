package ui.staff.add

import data.network.DataState
import data.network.Status
import data.network.UpsertData

/** Matches the first upsert state that is no longer loading. */
internal object UpsertResultPredicate {
    /**
     * Error states match too, so the caller must still check the status.
     */
    suspend operator fun invoke(it: DataState<UpsertData>): Boolean = it.status != Status.LOADING
}
