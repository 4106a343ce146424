/*
 * Declares the start-up sign-in operations: admin sign-in and sign-up, the password email,
 * institute lookup, staff login, chunked login-data sync and profile switching. Network work is
 * exposed as Flows of DataState, while switchProfile is a suspend call.
 */
package repository

import data.domain.model.Admin
import data.domain.model.Staff
import data.network.DataState
import data.network.dto.ForgotPasswordOutcomeDto
import data.network.dto.SyncProgressInfo
import kotlin.Pair
import kotlinx.coroutines.flow.Flow
import utils.User

interface StartUpRepository {

    fun signInAdmin(email: String, password: String): Flow<DataState<Admin>>

    fun signUpAdmin(
        instituteName: String,
        name: String,
        mobileNumber: String,
        email: String,
        password: String,
        instituteType: String
    ): Flow<DataState<Admin>>

    fun requestPasswordEmail(email: String): Flow<DataState<ForgotPasswordOutcomeDto>>

    /**
     * The payload is nullable, so a lookup can succeed with no institute.
     */
    fun adminByInstituteCode(instituteCode: String): Flow<DataState<AdminInstituteInfo?>>

    fun staffLogin(
        instituteCode: String,
        password: String
    ): Flow<DataState<Pair<Admin, Staff>>>

    fun syncLoginDataChunked(): Flow<DataState<SyncProgressInfo>>

    suspend fun switchProfile(user: User)

}
