package ui.exam.resultCard

import data.network.DataState
import data.network.Status

/** Whether the preview request has left the LOADING state. */
internal fun isPreviewNotLoading(state: DataState<ByteArray>): Boolean =
    state.status != Status.LOADING
