/*
 * Feeds the student homework screen with data and handles its back navigation. Back presses go to
 * the navigator as a Back command. An init coroutine subscribes to the stored student's homework
 * stream. On each emission it maps the records into display items and clears the loading flag.
 */
package ui.studentApp.homework

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.getStringFromDate
import utils.studentProfile
import utils.newLocalDate

class StudentHomeworkViewModel(
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val studentRepository: StudentRepository
) : BaseViewModel<StudentHomeworkUiState>(StudentHomeworkUiState()) {

    val interActor: StudentHomeworkInterActor = object : StudentHomeworkInterActor {
        override fun onBackPress() {
            navigator.navigate(NavigationCommand.Back)
        }
    }

    init {
        viewModelScope.launch {
            val studentProfile = sharePref.currentUser.studentProfile
            val studentId = studentProfile?.studentId

            // With no student profile or id nothing is loaded: isLoading stays false and the list
            // stays empty.
            if (studentId != null) {
                _uiState.update { it.copy(isLoading = true) }
                // collect suspends for the life of the stream, so every new repository emission
                // rebuilds the list, not just the first.
                studentRepository.collectHomeworksByStudentId(studentId).collect { homeworkList ->
                    val today = newLocalDate()
                    // today is read once per emission, so overdue flags are only recomputed when
                    // the stream emits again.
                    val mappedList = homeworkList.map { hw ->
                        HomeworkItem(
                            id = hw.homeWorkId,
                            date = hw.date.getStringFromDate(DateFormat.DD_MMM_YYYY),
                            batchName = hw.batchName ?: "Unknown Batch",
                            batchImage = hw.batchImage,
                            homeworkInfo = hw.homeWorkInfo,
                            status = when (hw.status) {
                                // Any status other than 0 or 1, e.g. 2 or -1, falls through to
                                // NOT_SUBMITTED.
                                0 -> HomeworkStatus.ASSIGNED
                                1 -> HomeworkStatus.SUBMITTED
                                else -> HomeworkStatus.NOT_SUBMITTED
                            },
                            teacherRemark = hw.teacherRemark,
                            attachments = hw.attachmentFileIds,
                            subjectName = hw.subjectName,
                            dueDate = hw.dueDate?.getStringFromDate(DateFormat.DD_MMM),
                            // Still assigned and its due date has already passed
                            isOverdue = hw.status == 0 && hw.dueDate != null && hw.dueDate < today
                        )
                    }
                    // The mapped list replaces the previous one outright, so items removed
                    // upstream disappear here too.
                    _uiState.update { it.copy(isLoading = false, homeworkList = mappedList) }
                }
            }
        }
    }
}
