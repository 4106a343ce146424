/*
 * Sends a list of JSON rows to the repository to be built into an Excel file, then saves the
 * result to the download folder. Each state the repository flow emits is handled in turn: LOADING
 * sets the busy flag, while SUCCESS and FAILURE clear it before saving the file or showing an
 * error toast.
 */
package ui.common

import data.network.DataState
import data.network.Status
import kotlinx.datetime.Clock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import platform.FileType
import platform.saveFileToDownloadFolder
import repository.DocumentRepository
import utils.errorToast
import utils.toastFileSaveResult
import utils.warningToast

class ExcelExport(private val documentRepository: DocumentRepository) {

    suspend fun save(
        rows: List<JsonObject>,
        fileName: String,
        stamped: Boolean = true,
        onBusy: (Boolean) -> Unit = {},
    ) {
        // An empty list returns before any repository call, so onBusy is never invoked.
        if (rows.isEmpty()) {
            warningToast("List is Empty")
            return
        }
        // When stamped is true, epoch seconds are appended with no separator, so "report" at 1234
        // seconds becomes "report1234".
        val name = if (stamped) "$fileName${Clock.System.now().epochSeconds}" else fileName
        documentRepository.generateExcelFile(jsonArray = JsonArray(rows)).collect { state ->
            when (state.status) {
                Status.SUCCESS -> {
                    onBusy(false)
                    saveFileToDownloadFolder(state.data!!, name, FileType.XLSX) { res ->
                        toastFileSaveResult(res)
                    }
                }

                Status.FAILURE -> {
                    onBusy(false)
                    errorToast(state.message ?: "Something went wrong")
                }

                Status.LOADING -> onBusy(true)
            }
        }
    }
}
