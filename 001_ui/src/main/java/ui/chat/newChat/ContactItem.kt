/*
 * Contact row data; its userType decides which tab lists it.
 */
package ui.chat.newChat

data class ContactItem(
    val id: Int,
    val name: String,
    val userType: String,
    val photoUrl: String? = null
)
