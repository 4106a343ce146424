package ui.student.profile

import data.domain.model.Student

/**
 * Starts (or reuses) a direct conversation with this student and hands the
 * result to [MessagePersonCollector]. Does nothing when the student has no id.
 */
internal class MessagePersonAction(
        private val viewModel: StudentProfileViewModel,
        private val student: Student,
        private val interActor: StudentProfileInterActor
) {
    suspend operator fun invoke() {
        // A student without an id has no conversation to open, so nothing is requested or
        // collected.
        student.studentId?.let { id ->
            viewModel.chatRepository.getOrCreateDirectConversation(
                    "student",
                    id
            ).collect(MessagePersonCollector(viewModel, student, interActor))
        }
    }
}
