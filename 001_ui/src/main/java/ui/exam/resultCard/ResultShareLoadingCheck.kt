/*
 * Reports whether a string-valued data state is no longer loading.
 */
package ui.exam.resultCard

import data.network.DataState
import data.network.Status

/**
 * Any status other than LOADING counts, success or failure alike.
 */
internal suspend fun isNotLoading(
    it: DataState<String>
) = it.status != Status.LOADING
