/*
 * Collects PDF upload states and hands the resulting file id back to the caller through a shared
 * Ref.ObjectRef, showing an error toast on failure.
 */
package ui.courses.detail

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import platform.errorToast
import repository.FileUploadResponse

internal class UploadPdfCollector(private val fileId: Ref.ObjectRef<String?>, private val failed: String) : FlowCollector<DataState<FileUploadResponse?>> {
    override suspend fun emit(value: DataState<FileUploadResponse?>) {
        when (value.status) {
            // A success with null data writes null, replacing any id stored before.
            Status.SUCCESS -> fileId.element = value.data?.fileId
            // failed is the fallback text when the failure has no message.
            Status.FAILURE -> errorToast(value.message ?: failed)
            else -> Unit
        }
    }
}
