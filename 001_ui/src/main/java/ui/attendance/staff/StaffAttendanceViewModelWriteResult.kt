/*
 * Predicate for first: true once a write result stops being LOADING.
 */
package ui.attendance.staff

import data.network.DataState
import data.network.Status
import data.network.UpsertData

internal fun writeResultNotLoading(it: DataState<UpsertData>): Boolean =
    it.status != Status.LOADING
