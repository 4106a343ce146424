/*
 * String callback passing each received note text straight to setNote.
 */
package ui.student.listhelp

internal class SetNoteAction(private val receiver: StudentListSendInterActor) : (String) -> Unit {
    override fun invoke(note: String) { receiver.setNote(note) }
}
