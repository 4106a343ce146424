/*
 * Reports a save result as settled, returning true once its status is no longer LOADING.
 */
package ui.enrol

import data.network.BatchStudentRelationUpsertData
import data.network.DataState
import data.network.Status

internal class JoinBatchViewModelDoSaveResult { suspend operator fun invoke(it: DataState<BatchStudentRelationUpsertData>): Boolean { return it.status != Status.LOADING } }
