/*
 * Declares operations that render HTML to PNG, PDF or an ID card, build an Excel file from a JSON
 * array, and send data through WhatsApi. Each operation returns a Flow of DataState wrapping the
 * bytes produced, or a String for sending.
 */
package repository

import data.domain.model.WhatsApiData
import data.domain.model.WhatsApiMedia
import data.network.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray

interface DocumentRepository {
    fun generatePngFile(htmlContent: String): Flow<DataState<ByteArray>>
    /**
     * useA4 defaults to true, so callers that omit it request A4 output.
     */
    fun generatePdfFile(
        htmlContent: String,
        useA4: Boolean = true
    ): Flow<DataState<ByteArray>>

    fun generateExcelFile(
        jsonArray: JsonArray,
    ): Flow<DataState<ByteArray>>

    fun generateIdCard(
        htmlContent: String,
        width: Int = 2088,
        height: Int = 3508
    ): Flow<DataState<ByteArray>>

    /**
     * whatsApiData is the only required argument; docType defaults to "text" and media to null.
     */
    fun attemptAutoSend(
        docType: String = "text",
        whatsApiData: List<WhatsApiData>,
        media: WhatsApiMedia? = null
    ): Flow<DataState<String>>
}
