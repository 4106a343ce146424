/*
 * True once a byte-array DataState leaves LOADING, as Flow.first needs.
 */
package ui.exam

import data.network.DataState
import data.network.Status

private class NotLoadingPredicate : suspend (DataState<ByteArray?>) -> Boolean {
    override suspend fun invoke(state: DataState<ByteArray?>): Boolean = state.status != Status.LOADING
}
