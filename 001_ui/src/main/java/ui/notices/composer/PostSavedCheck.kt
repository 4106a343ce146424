/*
 * Treats a JSON data state as settled once its status leaves loading.
 */
package ui.notices.composer

import data.network.DataState
import data.network.Status

import kotlinx.serialization.json.JsonElement

private fun postSavedCheck(it: DataState<JsonElement>) = it.status != Status.LOADING
