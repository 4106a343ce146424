/*
 * Returns the upload flow's first non-LOADING state, and throws if the flow completes without one.
 */
package repository

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.first

private suspend fun kotlinx.coroutines.flow.Flow<DataState<FileUploadResponse>>.awaitTerminal(): DataState<FileUploadResponse> =
    first { it.status != Status.LOADING }
