/*
 * Suspends while feeding the student's homework flow to HomeworkCollector.
 */
package ui.student.profile

suspend fun StudentProfileViewModel.loadHomeworks() {
    studentRepository.collectHomeworksByStudentId(studentId).collect(HomeworkCollector(this))
}
