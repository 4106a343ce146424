/*
 * A predicate that is true for every home-work upsert state except those still LOADING.
 */
package ui.work

import data.network.DataState
import data.network.HomeWorkContainerUpsertData
import data.network.Status

internal val isNotLoadingHomeWork: suspend (DataState<HomeWorkContainerUpsertData>) -> Boolean = {
    it.status != Status.LOADING
}
