/*
 * Saves a new student built from the add-student form and, only when that save succeeds, closes
 * the enquiry the form came from and opens Join Batch for the new id. Each upsert flow is read up
 * to its first non-loading emission, so every step waits for a settled result before the next one
 * runs.
 */
package ui.student.add

import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock
import navigation.AppScreens
import ui.enrol.JoinBatchArgs

/** Upsert the student, then (if it came from an enquiry) auto-close the enquiry, then open Join Batch. */
internal suspend fun AddStudentViewModel.saveStudent(
    s: AddStudentUiState,
    whatsApp: String,
    actor: AddStudentInterActor,
) {
    // studentId is null so the upsert creates a record, and a roll that is not a number is stored
    // as null.
    val newId = networkRepository.upsert(
        Student(
            studentId = null,
            name = s.name.trim(),
            father = s.father.trim(),
            pic = s.pic,
            mother = s.mother.trim(),
            dob = s.dob,
            aadharNumber = s.aadhaar.trim(),
            caste = s.caste.trim(),
            mobileT = s.phone.trim(),
            mobileW = whatsApp.trim(),
            address = s.address.trim(),
            schoolName = s.school.trim(),
            rollNumber = s.roll.toIntOrNull(),
            standard = s.standard.trim(),
            gender = s.gender,
            status = ActiveCloseStatus.Active,
            password = s.pin.trim(),
            lastModified = Clock.System.now().epochSeconds,
            customFields = s.customFieldValues,
        ),
    ).first { it.status != Status.LOADING}
    val id = newId.data?.id
    // A success without an id counts as a failure, because the steps below need the id, and
    // clearing isSaving lets the form be submitted again.
    if (newId.status != Status.SUCCESS || id == null) {
        this@saveStudent.track("ui2_add_student_failed")
        taskFailed(task)
        _uiState.update { it.copy(isSaving = false, saveFailed = newId.message.orEmpty()) }
        return
    }
    s.fromEnquiryId?.let { enquiryId ->
        val enquiry = enquiryRepository.getEnquiryDetails(enquiryId).first()
        // Only an enquiry that is still Active is switched to InActive, and the result of this
        // upsert is not checked.
        if (enquiry != null && enquiry.enquiryStatus == ActiveCloseStatus.Active) {
            networkRepository.upsert(enquiry.copy(enquiryStatus = ActiveCloseStatus.InActive))
                .first { it.status != Status.LOADING }
        }
    }
    this@saveStudent.track("ui2_add_student_done", if (s.fromEnquiryId != null) "enquiry" else null)
    // The ref puts s before the new id, so id 42 gives s42.
    finishTask(task, 1, ref = "s$id")
    actor.navigateToAndClear(
        AppScreens.JoinBatchScreen.route,
        JoinBatchArgs(id, newAdmission = true).toNavigationJson(),
    )
}
