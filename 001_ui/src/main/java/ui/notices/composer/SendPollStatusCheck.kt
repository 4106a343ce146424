/*
 * Treats a poll upsert state as settled once its status leaves loading.
 */
package ui.notices.composer

import data.network.DataState
import data.network.PollUpsertData
import data.network.Status

private fun sendPollStatusCheck(it: DataState<PollUpsertData>) = it.status != Status.LOADING
