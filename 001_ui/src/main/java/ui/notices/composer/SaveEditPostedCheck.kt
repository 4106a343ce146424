/*
 * Treats an upsert data state as settled once its status leaves loading.
 */
package ui.notices.composer

import data.network.DataState
import data.network.Status
import data.network.UpsertData

private fun saveEditPostedCheck(it: DataState<UpsertData>) = it.status != Status.LOADING
