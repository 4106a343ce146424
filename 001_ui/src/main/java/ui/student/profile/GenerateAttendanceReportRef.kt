/*
 * Wraps a StudentBatchInterActor as a no-argument callback that runs its generateAttendanceReport
 * method.
 */
package ui.student.profile

private class GenerateAttendanceReportRef(receiver: StudentBatchInterActor) :
    kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, StudentBatchInterActor::class.java, "generateAttendanceReport", "generateAttendanceReport()V", 0),
    kotlin.jvm.functions.Function0<Unit> {
    /**
     * Casts the stored receiver back before calling.
     */
    override fun invoke() { (receiver as StudentBatchInterActor).generateAttendanceReport() }
}
