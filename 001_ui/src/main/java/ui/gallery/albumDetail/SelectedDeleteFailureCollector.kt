package ui.gallery.albumDetail

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

// Counts failed deletions and keeps the message of the most recent failure.
internal class SelectedDeleteFailureCollector(
    private val failed: Ref.IntRef,
    private val message: Ref.ObjectRef<String?>,
) : FlowCollector<DataState<UpsertData>> {

    override suspend fun emit(dataState: DataState<UpsertData>) {
        // Successes and loading states are ignored; a null message overwrites any earlier one.
        if (dataState.status == Status.FAILURE) {
            failed.element++
            message.element = dataState.message
        }
    }
}
