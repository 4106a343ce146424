/*
 * Wraps the actor's assignBatchToStudent as a no-argument function object that forwards each call.
 */
package ui.student.profile

internal class AssignBatchToStudentFromFeesRef(private val actor: StudentProfileInterActor) : () -> Unit { override fun invoke() = actor.assignBatchToStudent() }
