package ui.enquiry

import data.domain.model.EnquiryNote
import kotlinx.datetime.LocalDate

/**
 * Transient editing state for one note being modified — `note` is the original
 * on open; [text]/[date] are the buffers being edited.
 */
data class NoteEdit(
    val note: EnquiryNote,
    val text: String = note.note,
    val date: LocalDate = note.noteDate,
    val pickingDate: Boolean = false,
    val askDelete: Boolean = false,
    val saving: Boolean = false,
)
