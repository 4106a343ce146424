/*
 * Streams the student's homeworks into the UI state until the flow ends or is cancelled.
 */
package ui.student.profile

internal class HomeworkCollectionTask(private val vm: StudentProfileViewModel) {

    suspend fun run() {
        vm.studentRepository
            .collectHomeworksByStudentId(vm.studentId)
            .collect(HomeworkListCollector(vm))
    }
}
