/*
 * Declares admission-form operations: ongoing streams of forms and a waiting count, plus list,
 * claim, release and review calls that each emit DataState results.
 */
package repository

import data.network.DataState
import data.network.dto.AdmissionFormDto
import data.network.dto.AdmissionListResponse
import data.network.dto.AdmissionOkResponse
import kotlinx.coroutines.flow.Flow

interface AdmissionRepository {
    fun collectForms(): Flow<List<AdmissionFormDto>>
    fun collectWaitingCount(): Flow<Int>
    fun list(filter: String): Flow<DataState<AdmissionListResponse>>
    fun claim(formId: Int): Flow<DataState<AdmissionOkResponse>>
    fun release(formId: Int): Flow<DataState<AdmissionOkResponse>>
    /**
     * studentId, reviewedBy and rejectReason are nullable, so a review call may omit them.
     */
    fun review(
        formId: Int,
        status: Int,
        studentId: Int?,
        reviewedBy: String?,
        rejectReason: String?
    ): Flow<DataState<AdmissionOkResponse>>
}
