package repository

import data.localDb.dao.DatabaseDao
import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.SyncProgressInfo
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import platform.ioDispatcher

// Student sync flows: fetch the last-modified marker, post it to the server and store the returned data.
class StudentAuthRepositoryImpl(
    private val client: HttpClient,
    private val databaseDao: DatabaseDao
) : StudentAuthRepository {

    override fun syncStudentData(
        studentId: Int,
        adminId: Int,
        instituteCode: String
    ): Flow<DataState<Boolean>> = flow {
        // Loading is emitted before any database or network work, so collectors see it first.
        emit(DataState.loading())
        try {
            val currentLastModified = databaseDao.getLastModifiedDto()
            val response = client.post("sync/allStudent") {
                setBody(
                    StudentSyncRequest(
                        adminId,
                        instituteCode,
                        studentId,
                        currentLastModified
                    )
                )
            }.body<LorrizaResponse<StudentDataSyncResponse>>()

            // Success needs both status code 1 and non-null data. Anything else becomes a failure
            // using the server's message, or a default message when it has none.
            if (response.statusCode == 1 && response.data != null) {
                // Store the returned data locally
                processStudentSyncData(response.data)
                emit(DataState.success(true))
            } else {
                emit(DataState.failure(response.message ?: "Failed to sync student data"))
            }
        } catch (e: Exception) {
            // Rethrow cancellation so that cancelling the collector stops the flow instead of
            // being emitted as a sync failure.
            if (e is CancellationException) throw e
            emit(DataState.failure("Sync failed: ${e.message}"))
        }
    }.flowOn(ioDispatcher)

    /**
     * The chunked sync delegates to a shared flow builder. flowOn moves its database and network
     * work onto ioDispatcher.
     */
    override fun syncStudentDataChunked(
        studentId: Int,
        adminId: Int,
        instituteCode: String,
        clearDatabase: Boolean
    ): Flow<DataState<SyncProgressInfo>> = syncStudentDataChunkedFlow(
        studentId,
        adminId,
        instituteCode,
        clearDatabase,
        databaseDao,
        client
    ).flowOn(ioDispatcher)
}
