/*
 * Declares the Flow-of-DataState calls that upload files for a student-list job and then track,
 * read, confirm or cancel that job by id. The extension below reads one trimmed text value from a
 * JSON row.
 */
package repository

import data.network.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Data layer for the "Help to create students list" feature.
 */
interface StudentListHelpRepository {

    fun upload(
        files: List<StudentListFile>,
        note: String,
        onProgress: (Float) -> Unit,
    ): Flow<DataState<StudentListJobDto>>

    fun list(): Flow<DataState<List<StudentListJobDto>>>

    fun result(id: Int): Flow<DataState<StudentListResultDto>>

    fun imported(id: Int, count: Int): Flow<DataState<JsonElement>>

    fun cancel(id: Int): Flow<DataState<JsonElement>>
}

/**
 * Returns an empty string when the key is missing, holds an object or array, or is JSON null;
 * numbers come back as text, so " 12 " and 12 both give "12".
 */
fun JsonObject.cell(key: String): String =
    (this[key] as? JsonPrimitive)?.contentOrNull?.trim().orEmpty()
