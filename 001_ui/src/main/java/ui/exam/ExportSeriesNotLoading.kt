/*
 * A predicate that is true once an export data state is no longer loading.
 */
package ui.exam

import data.network.DataState
import data.network.Status

internal class ExportSeriesNotLoading : suspend (DataState<ByteArray>) -> Boolean {
    override suspend fun invoke(p1: DataState<ByteArray>) = p1.status != Status.LOADING
}
