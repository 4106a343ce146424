/*
 * Any status other than LOADING, success or failure, counts as finished.
 */
package ui.student.add

import data.network.DataState
import data.network.Status
import data.network.UpsertData

private fun isUpsertNotLoading(r: DataState<UpsertData?>): Boolean = r.status != Status.LOADING
