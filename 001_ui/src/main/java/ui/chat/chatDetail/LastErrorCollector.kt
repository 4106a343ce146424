/*
 * Stores the message of the most recent failure state in a shared reference, even when that
 * message is null; loading and success states leave it unchanged.
 */
package ui.chat.chatDetail

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

private class LastErrorCollector(
    private val lastError: Ref.ObjectRef<String?>
) : FlowCollector<DataState<Boolean>> {
    override suspend fun emit(value: DataState<Boolean>) {
        if (value.status == Status.FAILURE) {
            lastError.element = value.message
        }
    }
}
