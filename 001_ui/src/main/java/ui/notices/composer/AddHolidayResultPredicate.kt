/*
 * Returns true once an upsert result has settled, meaning any status except LOADING.
 */
package ui.notices.composer

import data.network.DataState
import data.network.Status
import data.network.UpsertData

internal class AddHolidayResultPredicate {
    operator fun invoke(it: DataState<out UpsertData>): Boolean =
        it.status != Status.LOADING
}
