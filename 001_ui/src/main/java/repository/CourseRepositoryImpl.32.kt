package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseNoteDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonPrimitive

class CourseRepositoryImpl(private val client: HttpClient) : CourseRepository {
    /**
     * The request runs inside executeSafeFlow, whose result is a flow of DataState values; the `{
     * it }` mapper returns its argument as is.
     */
    override fun notes(lessonId: Int): Flow<DataState<List<CourseNoteDto>>> = suspend {
        client.post(learner("notes")) {
            setBody(
                learnerBody {
                    put("lessonId", JsonPrimitive(lessonId))
                },
            )
        }.body<LorrizaResponse<List<CourseNoteDto>>>()
    }.executeSafeFlow { it }

    /**
     * Returns the same note-list type as notes().
     */
    override fun saveNote(
        lessonId: Int,
        noteId: Int?,
        body: String,
        atSec: Int?,
    ): Flow<DataState<List<CourseNoteDto>>> = suspend {
        client.post(learner("note/save")) {
            setBody(
                learnerBody {
                    put("lessonId", JsonPrimitive(lessonId))
                    // The noteId key is omitted entirely when null, whereas atSec is always passed
                    // to putNullable.
                    if (noteId != null) put("noteId", JsonPrimitive(noteId))
                    put("body", JsonPrimitive(body))
                    putNullable("atSec", atSec)
                },
            )
        }.body<LorrizaResponse<List<CourseNoteDto>>>()
    }.executeSafeFlow { it }

}
