/*
 * Any status except LOADING counts as finished; data and errors are ignored.
 */
package ui.lessonPlan

import data.network.DataState
import data.network.Status
import data.network.UpsertData

private suspend fun isPlanNotLoading(state: DataState<out UpsertData>): Boolean {
    return state.status != Status.LOADING
}
