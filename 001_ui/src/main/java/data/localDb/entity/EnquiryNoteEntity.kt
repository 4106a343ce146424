/*
 * Room row storing one dated note attached to an enquiry.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

/**
 * enquiryId links to an enquiry by value only, since no foreign key is declared.
 */
@Entity(tableName = "EnquiryNote")
data class EnquiryNoteEntity(
    @PrimaryKey(autoGenerate = false)
    var enquiryNoteId: Int?,
    var enquiryId: Int,
    var note: String,
    var noteDate: LocalDate,
    var lastModified: Long
)
