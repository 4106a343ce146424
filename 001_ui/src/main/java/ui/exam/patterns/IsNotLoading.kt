/*
 * Answers true for any settings state whose status is not LOADING, including errors.
 */
package ui.exam.patterns

import data.network.DataState
import data.network.Status
import data.network.dto.UserSettingsDto

internal class IsNotLoading {
    suspend operator fun invoke(state: DataState<UserSettingsDto>): Boolean =
        state.status != Status.LOADING
}
