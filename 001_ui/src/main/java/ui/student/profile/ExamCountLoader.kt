/*
 * Suspends while collecting the student's exam counts into ExamCountCollector.
 */
package ui.student.profile

suspend fun StudentProfileViewModel.loadExamCount() {
    studentRepository.getExamCountByStudentId(studentId).collect(ExamCountCollector(this))
}
