/*
 * Returns true when a Boolean data state's status is not LOADING.
 */
package ui.enrol

import data.network.DataState
import data.network.Status

private class NotLoadingCheck {
    suspend operator fun invoke(it: DataState<Boolean>): Boolean = it.status != Status.LOADING
}
