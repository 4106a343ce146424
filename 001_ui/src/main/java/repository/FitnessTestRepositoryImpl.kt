package repository

import data.domain.model.FitnessTest
import data.domain.model.Student
import data.domain.toDomain
import data.domain.toDto
import data.domain.toEntity
import data.localDb.dao.DataDao
import data.localDb.dao.DatabaseDao
import data.network.DataState
import data.network.SyncOnWriteResponse
import data.network.LorrizaResponse
import data.network.UpsertData
import data.network.dto.FitnessTestDto
import data.network.executeSafeFlow
import data.network.getDeleteJsonObject
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import utils.SharePref
import utils.staffData

/**
 * Fitness tests are read from the local database as flows, while writes are posted to the server
 * first; the local insert or delete sits in the block given to executeSafeFlow, so it works from
 * the server's decoded response.
 */
class FitnessTestRepositoryImpl(
    private val localDatabase: LocalDatabase,
    private val client: HttpClient,
    private val sharePref: SharePref,
) : FitnessTestRepository {

    private val databaseDao: DatabaseDao = localDatabase.databaseDao()
    private val dataDao: DataDao = localDatabase.dataDao()

    override fun collectAll(): Flow<List<FitnessTest>> =
        databaseDao.collectAllFitnessTests().map { list -> list.map { it.toDomain() } }

    override fun collectForStudent(studentId: Int): Flow<List<FitnessTest>> =
        databaseDao.collectFitnessTestsForStudent(studentId).map { list -> list.map { it.toDomain() } }

    /**
     * Students are passed through from dataDao with no conversion.
     */
    override fun collectAllStudents(): Flow<List<Student>> = dataDao.collectAllStudents()

    override fun upsert(test: FitnessTest): Flow<DataState<UpsertData>> {
        // The DTO is built once, so the same values go into the request body and later into the
        // local row.
        val dto = test.toDto()
        return executeSafeFlow(
            call = {
                client.post("upsert/fitnessTest") {
                    setBody<JsonElement>(buildJsonObject {
                        // The !! throws NullPointerException inside the call block if adminId or
                        // instituteCode is unset, while a null staffId is sent as JSON null.
                        put("adminId", JsonPrimitive(sharePref.adminId!!))
                        put("staffId", JsonPrimitive(sharePref.currentUser.staffData?.staffId))
                        put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
                        // An upsert sends no prior state, so "before" is null while "after" and
                        // "data" carry the same encoded DTO.
                        put("before", JsonNull)
                        put("after", Json.encodeToJsonElement(FitnessTestDto.serializer(), dto))
                        put("data", Json.encodeToJsonElement(FitnessTestDto.serializer(), dto))
                    })
                }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
            },
        ) { envelope ->
            // Store the server-assigned id and timestamp locally
            val ack = envelope.ack
            // The stored row takes its id and lastModified from the server's ack; for example, an
            // ack with id 42 stores the test as fitnessTestId 42, whatever id the DTO held.
            val entity = dto.copy(fitnessTestId = ack.id, lastModified = ack.lastModified).toEntity()
            databaseDao.insertFitnessTest(entity)
            ack
        }
    }

    /**
     * Deletion posts a body built by getDeleteJsonObject from the id and session values, then
     * removes the local row by that same id.
     */
    override fun delete(fitnessTestId: Int): Flow<DataState<UpsertData>> =
        executeSafeFlow(
            call = {
                client.post("delete/fitnessTest") {
                    setBody(
                        fitnessTestId.getDeleteJsonObject(
                            sharePref.instituteCode!!,
                            sharePref.adminId!!,
                            sharePref.currentUser.staffData?.staffId,
                        ),
                    )
                }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
            },
        ) { envelope ->
            databaseDao.deleteFitnessTest(fitnessTestId)
            envelope.ack
        }
}
