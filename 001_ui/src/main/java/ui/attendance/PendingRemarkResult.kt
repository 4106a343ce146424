/*
 * Reports whether an upsert state is finished: true for any status except LOADING.
 */
package ui.attendance

import data.network.DataState
import data.network.Status
import data.network.UpsertData

suspend fun pendingRemarkResult(it: DataState<out UpsertData>): Boolean = it.status != Status.LOADING
