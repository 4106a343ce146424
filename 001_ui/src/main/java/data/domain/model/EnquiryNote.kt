/*
 * Immutable value holding a dated note linked to an enquiry by its id.
 */
package data.domain.model

import kotlinx.datetime.LocalDate

data class EnquiryNote(
    val enquiryNoteId: Int?,
    val enquiryId: Int,
    val note: String,
    val noteDate: LocalDate,
    val lastModified: Long=0
)
