/*
 * A suspending predicate that returns true for SUCCESS or FAILURE and false for LOADING.
 */
package ui.student.profile

import data.network.DataState
import data.network.Status

/** Matches the first settled (non-loading) result. */
internal class SaveStudentRecordsResultPredicate :
    suspend (DataState<ByteArray>) -> Boolean {
    override suspend fun invoke(dataState: DataState<ByteArray>): Boolean =
        dataState.status != Status.LOADING
}
