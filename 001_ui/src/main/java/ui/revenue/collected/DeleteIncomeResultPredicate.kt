/*
 * Accepts a delete result once it is no longer loading.
 */
package ui.revenue.collected

import data.network.DataState
import data.network.Status
import data.network.UpsertData

internal class DeleteIncomeResultPredicate {
    suspend operator fun invoke(it: DataState<UpsertData>): Boolean =
        it.status != Status.LOADING
}
