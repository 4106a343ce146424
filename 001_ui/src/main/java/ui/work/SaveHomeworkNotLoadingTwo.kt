/*
 * Same check as isSaveHomeworkNotLoadingOne: true for any upsert status except LOADING.
 */
package ui.work

import data.network.DataState
import data.network.Status
import data.network.UpsertData

internal fun isSaveHomeworkNotLoadingTwo(it: DataState<out UpsertData>): Boolean = it.status != Status.LOADING
