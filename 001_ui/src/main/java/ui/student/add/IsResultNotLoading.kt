/*
 * Tells whether an upsert result has left the loading state.
 */
package ui.student.add

import data.network.DataState
import data.network.Status
import data.network.UpsertData

private fun isResultNotLoading(it: DataState<UpsertData?>): Boolean = it.status != Status.LOADING
