package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.QuizCountDto
import data.network.dto.QuizExamPostDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow

/**
 * Sends quiz requests over the network and returns their results as flows.
 */
class QuizRepositoryImpl(
    private val client: HttpClient
) : QuizRepository {

    override fun remind(quizId: Int): Flow<DataState<QuizCountDto>> =
        suspend {
            client.post("quiz/remind") {
                // The qualified receiver makes quizId(...) resolve against the repository, not the
                // Int parameter of the same name or the request builder that is the receiver here.
                setBody(body(this@QuizRepositoryImpl.quizId(quizId)))
            }.body<LorrizaResponse<QuizCountDto>>()
        }.executeSafeFlow { it }

    override fun postToExams(quizId: Int): Flow<DataState<QuizExamPostDto>> =
        suspend {
            client.post("quiz/post-to-exams") {
                // Qualified for the same reason as in remind.
                setBody(body(this@QuizRepositoryImpl.quizId(quizId)))
            }.body<LorrizaResponse<QuizExamPostDto>>()
        }.executeSafeFlow { it }

}
