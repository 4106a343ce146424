package ui.revenue.collected

import data.network.DataState
import data.network.Status
import data.network.UpsertData

// ─── Income entry ────────────────────────────────────────────────────────────

internal fun isNotLoading(
    it: DataState<UpsertData>,
): Boolean = it.status != Status.LOADING
