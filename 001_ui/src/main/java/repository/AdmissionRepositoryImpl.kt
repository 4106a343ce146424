/*
 * Provides admission-form operations by combining a local database cache with POST calls to the
 * admission endpoints. The form list and the waiting count come straight from the DAO as flows.
 * List, claim, release and review each send a JSON body from the shared body helper and pass the
 * parsed response to executeSafeFlow. Only review writes back to the local database, and it does
 * so inside its mapper.
 */
package repository

import data.domain.toDto
import data.localDb.dao.DatabaseDao
import data.network.LorrizaResponse
import data.network.dto.AdmissionFormDto
import data.network.dto.AdmissionListResponse
import data.network.dto.AdmissionOkResponse
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import utils.SharePref

class AdmissionRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref,
    private val databaseDao: DatabaseDao,
) : AdmissionRepository {

    // Reads the local cache only, mapping the stored rows to DTOs.
    override fun collectForms(): Flow<List<AdmissionFormDto>> =
        databaseDao.collectAdmissionForms().map { rows -> rows.map { it.toDto() } }
    override fun collectWaitingCount(): Flow<Int> = databaseDao.collectAdmissionFormsWaiting()

    /**
     * Puts adminId and instituteCode first, then runs extra so each endpoint can add its own keys.
     * The !! means building any request throws a NullPointerException if either preference is
     * still null.
     */
    private fun body(extra: JsonObjectBuilder.() -> Unit) = buildJsonObject {
        put("adminId", JsonPrimitive(sharePref.adminId!!))
        put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
        extra()
    }

    /**
     * Sends the filter string unchanged and returns the server's response as is, without storing
     * anything locally.
     */
    override fun list(filter: String) = executeSafeFlow<AdmissionListResponse, AdmissionListResponse>(
        remoteCall = {
            client.post {
                url("admission/list")
                setBody(body { put("filter", JsonPrimitive(filter)) })
            }.body<LorrizaResponse<AdmissionListResponse>>()
        },
        mapper = { it }
    )

    /**
     * Sends only formId besides the shared keys. Release below has the same shape and differs only
     * in its endpoint path.
     */
    override fun claim(formId: Int) = executeSafeFlow<AdmissionOkResponse, AdmissionOkResponse>(
        remoteCall = {
            client.post {
                url("admission/claim")
                setBody(body { put("formId", JsonPrimitive(formId)) })
            }.body<LorrizaResponse<AdmissionOkResponse>>()
        },
        mapper = { it }
    )

    override fun release(formId: Int) = executeSafeFlow<AdmissionOkResponse, AdmissionOkResponse>(
        remoteCall = {
            client.post {
                url("admission/release")
                setBody(body { put("formId", JsonPrimitive(formId)) })
            }.body<LorrizaResponse<AdmissionOkResponse>>()
        },
        mapper = { it }
    )

    override fun review(
        formId: Int,
        status: Int,
        studentId: Int?,
        reviewedBy: String?,
        rejectReason: String?
    ) = executeSafeFlow<AdmissionOkResponse, AdmissionOkResponse>(
        remoteCall = {
            client.post {
                url("admission/review")
                setBody(body {
                    put("formId", JsonPrimitive(formId))
                    put("status", JsonPrimitive(status))
                    // Optional fields are left out of the JSON when null rather than sent as JSON
                    // null.
                    if (studentId != null) put("studentId", JsonPrimitive(studentId))
                    if (reviewedBy != null) put("reviewedBy", JsonPrimitive(reviewedBy))
                    // A blank reason is also left out of the request. With status 2 and a reason
                    // of "  ", nothing is sent, yet the local row still stores "  ", because the
                    // local write checks only the status.
                    if (!rejectReason.isNullOrBlank()) put("rejectReason", JsonPrimitive(rejectReason))
                })
            }.body<LorrizaResponse<AdmissionOkResponse>>()
        },
        mapper = {
            // Mirror the new status locally; the reject reason is only kept
            // when the status is 2.
            databaseDao.setAdmissionFormStatus(
                formId = formId,
                status = status,
                linkedStudentId = studentId,
                rejectReason = if (status == 2) rejectReason else null,
            )
            it
        }
    )
}
