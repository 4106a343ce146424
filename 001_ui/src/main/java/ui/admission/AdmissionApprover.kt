/*
 * Turns a submitted admission form into a new student record, or records that the form was
 * rejected. approve claims the form, builds a Student from the form plus any auto-numbered custom
 * fields, upserts it over the network, then records an approving review. If the upsert fails,
 * approve releases the claim. Each repository call returns a flow, and the first emission that is
 * not LOADING is taken as the outcome. Both approve and reject stamp their review with the same
 * reviewer string.
 */
package ui.admission

import data.domain.model.CustomFieldEntityType
import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.network.Status
import data.network.dto.AdmissionFormDto
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonElement
import kotlin.random.Random
import repository.AdmissionRepository
import repository.NetworkRepository
import ui.student.repository.StudentRepository
import utils.SharePref
import utils.autoNumberValues
import utils.staffData

class AdmissionApprover(
    private val admissionRepository: AdmissionRepository,
    private val networkRepository: NetworkRepository,
    private val studentRepository: StudentRepository,
    private val sharePref: SharePref,
) {
    suspend fun approve(form: AdmissionFormDto): AdmissionResult {
        // No student is built until the claim succeeds, so a form whose claim fails leaves no
        // record behind.
        val claim = admissionRepository.claim(form.formId).first { it.status != Status.LOADING }
        if (claim.status != Status.SUCCESS) {
            return AdmissionResult.Failed(claim.message ?: "This form could not be opened for approval")
        }

        val customFields = buildMap<String, JsonElement> {
            form.customFields?.let { putAll(it) }
            // When customFieldsEnabled is null or false, the map holds only the form's own values.
            if (sharePref.featureConfig?.customFieldsEnabled == true) {
                val defs = networkRepository
                    .collectCustomFields(CustomFieldEntityType.STUDENT.code)
                    .first()
                // Every existing student's customFields map is passed to autoNumberValues together
                // with the field definitions.
                val taken = studentRepository.collectAllStudentsWithCustomFields()
                    .first()
                    .map { it.customFields }
                // Fill auto-number fields from the existing students' values.
                // Fields with entered values keep them.
                autoNumberValues(defs, taken).forEach { (code, value) ->
                    if (code !in this) put(code, value)
                }
            }
        }
        // The PIN falls in 1000..9999. Only the first 10 characters of dob are
        // parsed, so "2015-06-01T00:00" gives 2015-06-01, and text that can't be parsed gives
        // null. Only gender 1 maps to Female. mobileW falls back to mobileT.
        val student = Student(
            studentId = null,
            pic = form.pic ?: "",
            password = (1000 + Random.nextInt(9_000)).toString(),
            name = form.name.trim(),
            father = (form.father ?: "").trim(),
            mother = (form.mother ?: "").trim(),
            dob = form.dob?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() },
            gender = if (form.gender == 1) Gender.Female else Gender.Male,
            mobileW = (form.mobileW ?: form.mobileT).trim(),
            mobileT = form.mobileT.trim(),
            address = (form.address ?: "").trim(),
            aadharNumber = (form.aadharNumber ?: "").trim(),
            caste = (form.caste ?: "").trim(),
            schoolName = (form.schoolName ?: "").trim(),
            rollNumber = null,
            standard = (form.standard ?: "").trim(),
            status = ActiveCloseStatus.Active,
            lastModified = Clock.System.now().epochSeconds,
            customFields = customFields,
        )

        // studentId is null here, and the server's id is read from the result's data.
        val created = networkRepository.upsert(student).first { it.status != Status.LOADING }
        val studentId = created.data?.id
        // A SUCCESS result whose data carries no id still counts as a failure, so the claim is
        // released.
        if (created.status != Status.SUCCESS || studentId == null) {
            // Release the claim on the form.
            admissionRepository.release(form.formId)
                .first { it.status != Status.LOADING }
            return AdmissionResult.Failed(created.message ?: "The student could not be added")
        }

        // The student exists even when recording the review fails; the review is
        // tried twice before giving up.
        repeat(2) { attempt ->
            val recorded = admissionRepository
                .review(form.formId, status = 1, studentId = studentId, reviewedBy = reviewer(), rejectReason = null)
                .first { it.status != Status.LOADING }
            // The return leaves approve on the first success, so the second attempt runs only
            // after the first one fails.
            if (recorded.status == Status.SUCCESS) return AdmissionResult.Approved(studentId)
        }
        // Reached only when both attempts fail; the id is still returned because the student
        // already exists.
        return AdmissionResult.ApprovedNotRecorded(studentId)
    }

    /**
     * Status 2 marks a rejection where approve uses 1. No claim is taken first, and a null reason
     * stays null. Returns true only on SUCCESS.
     */
    suspend fun reject(form: AdmissionFormDto, reason: String?): Boolean {
        val recorded = admissionRepository
            .review(form.formId, status = 2, studentId = null, reviewedBy = reviewer(), rejectReason = reason?.trim())
            .first { it.status != Status.LOADING }
        return recorded.status == Status.SUCCESS
    }

    /**
     * Gives "staff:<id>" when the current user has staff data with a staffId, and "admin"
     * otherwise.
     */
    private fun reviewer(): String = sharePref.currentUser.staffData
        ?.staffId?.let { "staff:$it" } ?: "admin"
}
