package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseDoubtDto
import data.network.dto.CourseNoteDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonPrimitive

class CourseRepositoryImpl : CourseRepository {
    /**
     * The client is built once per repository instance and shared by every request below.
     */
    private val client = createClient().withFileServiceOrigin()
    /**
     * A null lessonId leaves the key out of the body entirely rather than sending a null value.
     */
    override fun courseNotes(lessonId: Int?): Flow<DataState<List<CourseNoteDto>>> = executeSafeFlow(
        call = { client.postJson("${learner("notes")}/list", learnerBody { lessonId?.let { put("lessonId", JsonPrimitive(it)) } }) },
        errorHandler = errorHandler("Notes load nahi ho sake"),
    )

    /**
     * lessonId and folderId follow the same rule: null drops the key. The result is typed as a
     * list of notes, not the single saved note.
     */
    override fun saveNote(title: String, text: String, lessonId: Int?, folderId: Int?): Flow<DataState<List<CourseNoteDto>>> = executeSafeFlow(
        call = { client.postJson(learner("note"), learnerBody { put("title", JsonPrimitive(title)); put("text", JsonPrimitive(text)); lessonId?.let { put("lessonId", JsonPrimitive(it)) }; folderId?.let { put("folderId", JsonPrimitive(it)) } }) },
        errorHandler = errorHandler("Note save nahi hua"),
    )

    /**
     * This also yields a list of notes, and its error message is the same whatever the failure.
     */
    override fun deleteNote(noteId: Int): Flow<DataState<List<CourseNoteDto>>> = executeSafeFlow(
        call = { client.post(learner("note/delete")) { setBody(learnerBody { put("noteId", JsonPrimitive(noteId)) }) }.body<LorrizaResponse<List<CourseNoteDto>>>() },
        errorHandler = { "Note delete nahi hua" },
    )

    override fun lessonDoubts(lessonId: Int): Flow<DataState<List<CourseDoubtDto>>> = executeSafeFlow(
        call = { client.post(learner("doubts")) { setBody(learnerBody { put("lessonId", JsonPrimitive(lessonId)) }) }.body<LorrizaResponse<List<CourseDoubtDto>>>() },
        errorHandler = { "Doubts load nahi ho sake" },
    )

}
