package ui.student.profile

/**
 * Each call forwards straight to actor.generateAttendanceReport; no state is kept here.
 */
internal class ProfileAttendanceReportRef(private val actor: StudentProfileInterActor) : () -> Unit { override fun invoke() = actor.generateAttendanceReport() }
