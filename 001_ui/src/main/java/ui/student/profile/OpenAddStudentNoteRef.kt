/*
 * Forwards each call to openAddStudentNote on the held actor.
 */
package ui.student.profile

internal class OpenAddStudentNoteRef(private val actor: StudentProfileInterActor) : () -> Unit { override fun invoke() = actor.openAddStudentNote() }
