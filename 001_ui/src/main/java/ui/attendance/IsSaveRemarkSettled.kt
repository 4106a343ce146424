/*
 * Treats a save-remark state as settled once its status leaves LOADING.
 */
package ui.attendance

import data.network.DataState
import data.network.Status
import data.network.UpsertData

private fun isSaveRemarkSettled(it: DataState<UpsertData>): Boolean =
    it.status != Status.LOADING
