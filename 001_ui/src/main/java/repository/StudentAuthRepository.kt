/*
 * Declares the student sign-in operations: login, institute lookup by code, a full or chunked sync
 * of one student's data, and profile switching, with each network result wrapped in a DataState
 * Flow.
 */
package repository

import data.network.DataState
import data.network.dto.SyncProgressInfo
import kotlinx.coroutines.flow.Flow
import utils.StudentProfile

interface StudentAuthRepository {
    fun studentLogin(
        instituteCode: String, 
        password: String
    ): Flow<DataState<StudentLoginResponse>>
    
    fun adminByInstituteCode(instituteCode: String): Flow<DataState<AdminInstituteInfo?>>

    fun syncStudentData(
        studentId: Int,
        adminId: Int,
        instituteCode: String
    ): Flow<DataState<Boolean>>

    /**
     * Unlike syncStudentData, which reports only a Boolean, this emits SyncProgressInfo values.
     */
    fun syncStudentDataChunked(
        studentId: Int,
        adminId: Int,
        instituteCode: String,
        clearDatabase: Boolean = false
    ): Flow<DataState<SyncProgressInfo>>

    suspend fun switchProfile(profile: StudentProfile)
}
