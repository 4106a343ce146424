/*
 * Treats an upsert state as done once its status is no longer LOADING.
 */
package ui.attendance

import data.network.DataState
import data.network.Status
import data.network.UpsertData

suspend fun writeChangesOk(it: DataState<out UpsertData>): Boolean = it.status != Status.LOADING
