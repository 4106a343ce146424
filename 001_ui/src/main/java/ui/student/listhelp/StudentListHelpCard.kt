package ui.student.listhelp

import repository.StudentListJobDto

/** Which card the Student List Help state shows. */
sealed interface StudentListHelpCard {
    data object Invite : StudentListHelpCard
    /**
     * Preparing, Ready and Failed carry the job; Invite carries no job.
     */
    data class Preparing(val job: StudentListJobDto) : StudentListHelpCard
    data class Ready(val job: StudentListJobDto) : StudentListHelpCard
    data class Failed(val job: StudentListJobDto) : StudentListHelpCard
}
