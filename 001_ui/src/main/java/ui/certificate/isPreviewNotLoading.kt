/*
 * Returns true once a preview state is not loading, so a flow's first finished emission can be
 * picked.
 */
package ui.certificate

import data.network.DataState
import data.network.Status

internal suspend fun isPreviewNotLoading(state: DataState<ByteArray>): Boolean =
    state.status != Status.LOADING
