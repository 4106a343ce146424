package ui.student.profile

import data.network.DataState
import data.network.Status
import data.network.UpsertData

/** True once the response is no longer in the loading state. */
internal class RemoveCopyPredicate {
    /**
     * Both SUCCESS and FAILURE count as finished; only LOADING returns false.
     */
    suspend operator fun invoke(it: DataState<UpsertData>): Boolean = it.status != Status.LOADING
}
