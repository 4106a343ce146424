package ui.batch

/**
 * One part of a batch as edited on the form: the row's [tempId], the database [id]
 * (null when there is none), its [name], and [removed] once the row has been taken
 * off the form.
 */
data class BatchPart(
    val tempId: String,
    val id: Int? = null,
    val name: String,
    val removed: Boolean = false
)
