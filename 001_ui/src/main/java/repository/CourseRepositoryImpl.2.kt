package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CourseDto
import data.network.dto.CourseStorageDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow

/**
 * Fetches the course storage and the course list from the remote API.
 */
class CourseRepositoryImpl(
    private val client: HttpClient,
) : CourseRepository {

    /**
     * The mapper's input may be null, so the safe call yields null instead of throwing, which the
     * nullable type inside DataState allows.
     */
    override fun storage(): Flow<DataState<CourseStorageDto?>> = executeSafeFlow(
        fetch = {
            val requestBody = body()
            client.post("courses/storage") {
                setBody(requestBody)
            }.body<LorrizaResponse<CourseStorageDto>>()
        },
    ) { it?.storage }

    /**
     * The mapper passes the list through unchanged, so a null value stays null.
     */
    override fun courses(): Flow<DataState<List<CourseDto>?>> = executeSafeFlow(
        fetch = {
            val requestBody = body()
            client.post("courses/list") {
                setBody(requestBody)
            }.body<LorrizaResponse<List<CourseDto>>>()
        },
    ) { it }

}
