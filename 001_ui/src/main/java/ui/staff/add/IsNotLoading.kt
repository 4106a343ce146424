/*
 * Predicate that is true once a string-data state leaves the loading status.
 */
package ui.staff.add

import data.network.DataState
import data.network.Status

internal suspend fun isNotLoading(it: DataState<String?>) = it.status != Status.LOADING
