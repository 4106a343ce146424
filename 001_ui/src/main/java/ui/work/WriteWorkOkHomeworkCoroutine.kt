/*
 * Reports whether a homework-container upsert result has settled, meaning its status is anything
 * but LOADING.
 */
package ui.work

import data.network.DataState
import data.network.HomeWorkContainerUpsertData
import data.network.Status

internal class WriteWorkOkHomeworkCoroutine {
    suspend operator fun invoke(result: DataState<HomeWorkContainerUpsertData>): Boolean =
        result.status != Status.LOADING
}
