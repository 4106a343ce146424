/*
 * Tests whether an upsert DataState has settled, returning true for any status except LOADING.
 */
package ui.work

import data.network.DataState
import data.network.Status
import data.network.UpsertData

internal fun isSaveHomeworkNotLoadingOne(it: DataState<out UpsertData>): Boolean = it.status != Status.LOADING
