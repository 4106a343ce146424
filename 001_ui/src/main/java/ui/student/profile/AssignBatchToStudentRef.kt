/*
 * Forwards each call to assignBatchToStudent, the same actor method the fees variant calls.
 */
package ui.student.profile

internal class AssignBatchToStudentRef(private val actor: StudentProfileInterActor) : () -> Unit { override fun invoke() = actor.assignBatchToStudent() }
