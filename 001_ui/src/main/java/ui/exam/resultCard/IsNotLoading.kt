/*
 * Returns true whenever the state's status is anything other than LOADING.
 */
package ui.exam.resultCard

import data.network.DataState
import data.network.Status

fun isNotLoading(state: DataState<ByteArray>): Boolean = state.status != Status.LOADING
