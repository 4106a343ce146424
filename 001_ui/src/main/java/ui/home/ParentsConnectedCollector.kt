/*
 * Copies a successful parents-connected result into the home session's state. Loading states and
 * failures leave it as it was.
 */
package ui.home

import data.network.DataState
import data.network.Status
import data.network.dto.ParentsConnectedDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ParentsConnectedCollector(
    private val session: HomeSession,
) : FlowCollector<DataState<ParentsConnectedDto>> {
    override suspend fun emit(value: DataState<ParentsConnectedDto>) {
        when (value.status) {
            Status.LOADING -> {
            }

            Status.FAILURE -> {
                val errorMessage = value.message
            }

            Status.SUCCESS -> {
                // A success with null data is skipped, so the previous parentsConnected value
                // stays in state.
                value.data?.let { data ->
                    session._state.update { current ->
                        current.copy(parentsConnected = data)
                    }
                }
            }
        }
    }
}
