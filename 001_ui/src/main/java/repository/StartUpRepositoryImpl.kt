/*
 * Handles start-up, login and profile switching. Each auth call posts a JSON object to a login
 * endpoint through the shared HttpClient and wraps the round trip in executeSafeFlow, whose
 * resultFlow lambda turns the response payload into the value the flow delivers. The admin
 * sign-in, admin sign-up and staff login lambdas also store the new session in SharePref while
 * mapping. switchProfile changes the active user locally, wiping the local database before saving
 * the new session and reconnecting the socket. Sync progress is not fetched here; it is taken from
 * NetworkRepository and re-wrapped.
 */
package repository

import data.domain.model.Admin
import data.domain.model.PermissionHolder
import data.domain.model.Staff
import data.domain.toDomain
import data.network.DataState
import data.network.StaffLoginData
import data.network.LorrizaResponse
import data.network.dto.AdminDto
import data.network.dto.ForgotPasswordOutcomeDto
import data.network.dto.SyncProgressInfo
import data.network.executeSafeFlow
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import socket.SocketManager
import utils.SharePref
import utils.User

class StartUpRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref,
    private val networkRepository: NetworkRepository,
    private val localDatabase: LocalDatabase
) : StartUpRepository {

    /**
     * Order matters: the DAO's deleteAllDatabase runs before the new session is written, so data
     * held for the previous profile is cleared first. The socket is connected last, after
     * SharePref already holds the new user.
     */
    override suspend fun switchProfile(user: User) {
        val databaseDao = localDatabase.databaseDao()
        databaseDao.deleteAllDatabase()

        when (user) {
            is User.AdminUser -> sharePref.loginAsAdmin(user.admin)
            is User.StaffUser -> sharePref.loginAsStaff(
                user.admin,
                user.staff,
                user.permissionHolder
            )
            is User.StudentUser -> sharePref.loginAsStudent(user.profile)
            // None means logging out: the session is cleared and the socket closed. The early
            // return skips the connect call below, so no socket is opened for an empty user.
            User.None -> {
                sharePref.logout()
                SocketManager.disconnect()
                return
            }
        }

        SocketManager.connect(user, client)

    }

    // ----- Auth -----

    override fun signInAdmin(email: String, password: String): Flow<DataState<Admin>> =
        executeSafeFlow(
            apiCall = {
                client.post("login/signInAdmin") {
                    // The body is a JSON object with two string fields. The session is saved
                    // inside resultFlow, so it is written only once the response body has been
                    // mapped to an Admin.
                    setBody(JsonObject(mapOf("email" to JsonPrimitive(email), "password" to JsonPrimitive(password))))
                }.body<LorrizaResponse<AdminDto>>()
            },
            resultFlow = { it: AdminDto ->
                val adminSession = it.toDomain()
                sharePref.loginAsAdmin(adminSession)
                adminSession
            }
        )

    /**
     * Works like signInAdmin but sends six string fields. The returned admin is saved as the
     * session, so the new account is logged in straight away.
     */
    override fun signUpAdmin(
        instituteName: String,
        name: String,
        mobileNumber: String,
        email: String,
        password: String,
        instituteType: String
    ): Flow<DataState<Admin>> = executeSafeFlow(
        apiCall = {
            client.post("login/signUp") {
                setBody(
                    JsonObject(
                        mapOf(
                            "instituteName" to JsonPrimitive(instituteName),
                            "name" to JsonPrimitive(name),
                            "mobileNumber" to JsonPrimitive(mobileNumber),
                            "email" to JsonPrimitive(email),
                            "password" to JsonPrimitive(password),
                            "instituteType" to JsonPrimitive(instituteType)
                        )
                    )
                )
            }.body<LorrizaResponse<AdminDto>>()
        },
        resultFlow = { it: AdminDto ->
            val adminSession = it.toDomain()
            sharePref.loginAsAdmin(adminSession)
            adminSession
        }
    )

    /**
     * The payload is passed through unchanged. No session is saved here.
     */
    override fun requestPasswordEmail(email: String): Flow<DataState<ForgotPasswordOutcomeDto>> =
        executeSafeFlow(apiCall = {
            client.post("login/forgotPassword") {
                setBody(JsonObject(mapOf("email" to JsonPrimitive(email))))
            }.body<LorrizaResponse<ForgotPasswordOutcomeDto>>()
        }, resultFlow = { it: ForgotPasswordOutcomeDto -> it })

    /**
     * Only the institute details are kept from the admin payload. A missing instituteName becomes
     * an empty string, and the phone number, address and image are passed on as they are. The
     * lambda never returns null, even though the declared type allows it.
     */
    override fun adminByInstituteCode(instituteCode: String): Flow<DataState<AdminInstituteInfo?>> =
        executeSafeFlow(apiCall = {
            client.post("login/adminByInstituteCode") {
                setBody(
                    JsonObject(
                        mapOf(
                            "instituteCode" to JsonPrimitive(instituteCode)
                        )
                    )
                )
            }.body<LorrizaResponse<AdminDto>>()
        }, resultFlow = { it: AdminDto ->
            AdminInstituteInfo(
                it.instituteName ?: "",
                it.phoneNumber,
                it.instituteAddress,
                it.image
            )
        })


    /**
     * The password is sent under the "teacherKey" field. The staff session is saved with a freshly
     * constructed PermissionHolder, so it starts with that class's default permissions rather than
     * any taken from the response.
     */
    override fun staffLogin(
        instituteCode: String,
        password: String
    ): Flow<DataState<Pair<Admin, Staff>>> =
        executeSafeFlow(
            apiCall = {
                client.post("login/teacher") {
                    setBody(
                        JsonObject(
                            mapOf(
                                "instituteCode" to JsonPrimitive(instituteCode),
                                "teacherKey" to JsonPrimitive(password)
                            )
                        )
                    )
                }.body<LorrizaResponse<StaffLoginData>>()
            },
            resultFlow = { it: StaffLoginData ->
                val adminSession = it.admin.toDomain()
                val staffSession = it.staff.toDomain()
                sharePref.loginAsStaff(adminSession, staffSession, PermissionHolder())
                Pair(adminSession, staffSession)
            }
        )

    /**
     * Each emitted state is rebuilt with the same status, data and message. The stream is neither
     * filtered nor reordered; only the declared payload type changes.
     */
    override fun syncLoginDataChunked(): Flow<DataState<SyncProgressInfo>> {
        // The central sync reports its progress as a nullable payload; every state it emits carries one.
        return networkRepository.syncData(true).map { DataState(it.status, it.data, it.message) } // Delegate to central method
    }
}
