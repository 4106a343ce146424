/*
 * Fetches the current studentId's profile, casts it to Student, and passes it with the document
 * repository and preferences to sendStudentLogin.
 */
package ui.enrol

import data.domain.model.Student
import ui.student.profile.sendStudentLogin

internal class JoinBatchViewModelSendAppLogin(private val viewModel: JoinBatchViewModel) { suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) { sendStudentLogin(viewModel.documentRepository, viewModel.sharePref, viewModel.studentRepository.getStudentProfile(
    viewModel.currentState.studentId
) as Student) } }
