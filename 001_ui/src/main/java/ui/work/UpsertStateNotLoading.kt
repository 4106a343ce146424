package ui.work

import data.network.DataState
import data.network.Status
import data.network.UpsertData

// Matches the first upsert result that is no longer loading.
internal suspend fun isNotLoading(it: DataState<UpsertData>): Boolean = it.status != Status.LOADING
