/*
 * True for any status except LOADING, including success and error.
 */
package ui.enrol

import data.network.DataState
import data.network.Status

internal fun isNotLoading(s: DataState<Boolean>): Boolean = s.status != Status.LOADING
