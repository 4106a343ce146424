/*
 * Acts as the collector for a flow of question bank handoff results, passing each emitted
 * DataState through ApiResponseHandler's handle extension.
 */
package ui.more

import data.network.DataState
import data.network.QuestionBankHandoff
import kotlinx.coroutines.flow.FlowCollector
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.openUrl
import utils.ApiResponseHandler

/**
 * Opens the editor URL of a [QuestionBankHandoff]; a failure shows an error toast.
 */
internal object OpenMoreEntryCollector : FlowCollector<DataState<QuestionBankHandoff?>> {
    override suspend fun emit(response: DataState<QuestionBankHandoff?>) {
        with(ApiResponseHandler) {
            // On success a null handoff opens nothing; a failure with a null message falls back to
            // a fixed error text; loading states are ignored.
            response.handle(
                onSuccess = { handoff -> handoff?.let { openUrl(it.editorUrl) } },
                onFailure = { message -> Toast.show(ToastData(message ?: "An error occurred", ToastType.Error)) },
                onLoading = {},
            )
        }
    }
}
