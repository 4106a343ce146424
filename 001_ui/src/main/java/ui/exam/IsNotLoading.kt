package ui.exam

import data.network.DataState
import data.network.Status
import data.network.UpsertData

/** True once the state has finished loading. */
internal fun isNotLoading(it: DataState<out UpsertData>) =
    it.status != Status.LOADING
