/*
 * Suspends while collecting the student's batch flow, passing each emission to
 * BatchDetailsCollector.
 */
package ui.student.profile

suspend fun StudentProfileViewModel.loadBatchDetails() {
    studentRepository.collectBatchDetailsByStudentId(studentId).collect(BatchDetailsCollector(this))
}
