package ui.leave

/** A person that can be picked as the subject of a leave in the form. */
data class LeavePerson(val id: Int, val name: String, val pic: String?)
