package ui.student.profile

import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus

/** Set the student's active/close status through the student upsert; on success back-press. */
internal suspend fun StudentProfileViewModel.closeStudent(
    status: ActiveCloseStatus,
    interActor: StudentProfileInterActor,
) {
    // Requires a loaded student; !! throws otherwise. Only closeStatus changes in the upsert.
    val s: Student = _uiState.value.student!!
    networkRepository.upsert(
        s.copy(
            status = status
        )
    )
        .collect(StudentProfileCloseStudentCollector(interActor))
}
