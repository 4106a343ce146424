package ui.settings

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logout does not need to do anything with the server response.
 */
internal object LogoutCollector : FlowCollector<DataState<Boolean>> {
    /**
     * Every emitted state, success or failure, is consumed and ignored.
     */
    override suspend fun emit(value: DataState<Boolean>) {
    }
}
