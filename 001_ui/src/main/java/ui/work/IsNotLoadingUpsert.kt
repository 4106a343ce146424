/*
 * A predicate that is true for every upsert state whose status is not LOADING.
 */
package ui.work

import data.network.DataState
import data.network.Status
import data.network.UpsertData

internal val isNotLoadingUpsert: suspend (DataState<UpsertData>) -> Boolean = {
    it.status != Status.LOADING
}
