/*
 * Reports true for any fee-upsert state whose status is anything other than LOADING.
 */
package ui.fee

import data.network.DataState
import data.network.Status
import data.network.UpsertFeeData

internal fun isNotLoading(state: DataState<UpsertFeeData>) = state.status != Status.LOADING
