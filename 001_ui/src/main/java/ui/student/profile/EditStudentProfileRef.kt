/*
 * A callable object that hands every invocation to editStudentProfile on the actor.
 */
package ui.student.profile

internal class EditStudentProfileRef(private val actor: StudentProfileInterActor) : () -> Unit { override fun invoke() = actor.editStudentProfile() }
