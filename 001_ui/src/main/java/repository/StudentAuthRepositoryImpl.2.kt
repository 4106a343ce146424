package repository

import data.localDb.dao.DatabaseDao
import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.AdminDto
import data.network.executeSafeFlow
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import utils.SharePref
import utils.StudentProfile

/**
 * Repository that handles student and admin sign-in over the network and the local database.
 */
class StudentAuthRepositoryImpl(
    private val client: HttpClient, private val localDatabase: LocalDatabase, private val sharePref: SharePref
) : StudentAuthRepository {
private val databaseDao: DatabaseDao = localDatabase.databaseDao()

    override suspend fun switchProfile(profile: StudentProfile) {
        // Local data is wiped before the new profile is saved, so rows cached for the previous
        // student never appear under the new one.
        databaseDao.deleteAllDatabase()
        sharePref.loginAsStudent(profile)
    }

    override fun studentLogin(instituteCode: String, password: String): Flow<DataState<StudentLoginResponse>> = executeSafeFlow(
        {
            val response = client.post("login/studentLogin") {
                // The body is a hand-built JSON object, so these keys must match the field names
                // the endpoint expects.
                setBody(JsonObject(mapOf(
                    "instituteCode" to JsonPrimitive(instituteCode),
                    "password" to JsonPrimitive(password)
                )))
            }

            // The reply is decoded as the LorrizaResponse envelope, and the mapper below turns the
            // result into the model the flow emits.
            response.body<LorrizaResponse<StudentLoginDto>>()
        }
    ) {
        it.toStudentLoginModel()
    }

    override fun adminByInstituteCode(instituteCode: String): Flow<DataState<AdminInstituteInfo>> = executeSafeFlow(
        {
            val response = client.post("login/adminByInstituteCode") {
                setBody(JsonObject(mapOf("instituteCode" to JsonPrimitive(instituteCode))))
            }

            response.body<LorrizaResponse<AdminDto>>()
        }
    ) {
        it.toAdminInstituteModel()
    }

}
