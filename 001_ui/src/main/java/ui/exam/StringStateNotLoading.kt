/*
 * Reports whether a string DataState has any status other than loading.
 */
package ui.exam

import data.network.DataState
import data.network.Status

internal fun DataState<String>.isNotLoading(): Boolean {
    return status != Status.LOADING
}
