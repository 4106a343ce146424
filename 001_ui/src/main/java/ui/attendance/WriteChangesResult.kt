/*
 * Checks whether a data state of any payload type has left LOADING.
 */
package ui.attendance

import data.network.DataState
import data.network.Status

suspend fun writeChangesResult(it: DataState<out Any?>): Boolean = it.status != Status.LOADING
