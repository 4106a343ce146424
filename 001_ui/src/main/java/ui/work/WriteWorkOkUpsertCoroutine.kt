/*
 * Returns true once a generic upsert result has left the LOADING status.
 */
package ui.work

import data.network.DataState
import data.network.Status
import data.network.UpsertData

internal class WriteWorkOkUpsertCoroutine {
    suspend operator fun invoke(result: DataState<UpsertData>): Boolean =
        result.status != Status.LOADING
}
