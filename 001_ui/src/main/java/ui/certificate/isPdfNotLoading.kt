/*
 * Reports whether a PDF data state has moved past the loading status.
 */
package ui.certificate

import data.network.DataState
import data.network.Status

private suspend fun isPdfNotLoading(state: DataState<ByteArray>): Boolean =
    state.status != Status.LOADING
