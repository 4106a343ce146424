/*
 * A predicate that is true once an upsert data state is no longer loading, used to wait for a
 * final result.
 */
package ui.exam

import data.network.DataState
import data.network.UpsertData

internal class SaveExamNotLoading : suspend (DataState<UpsertData>) -> Boolean {
    override suspend fun invoke(p1: DataState<UpsertData>) = p1.status != data.network.Status.LOADING
}
