/*
 * Returns true for every Status value except LOADING.
 */
package ui.attendance

import data.network.DataState
import data.network.Status

fun isNotLoading(state: DataState<Boolean>): Boolean =
    state.status != Status.LOADING
