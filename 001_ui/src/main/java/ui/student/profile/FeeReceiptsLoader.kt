/*
 * Suspends while feeding the student's fee receipt flow to FeeReceiptsCollector.
 */
package ui.student.profile

suspend fun StudentProfileViewModel.loadFeeReceipts() {
    collectedFeeRepository.collectStudentFeeReceipts(studentId).collect(FeeReceiptsCollector(this))
}
