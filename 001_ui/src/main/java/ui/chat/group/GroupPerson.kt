package ui.chat.group

/** A person that can be picked as a group member. */
data class GroupPerson(
    val userType: String,
    val userId: Int,
    val name: String,
    val pic: String? = null
) {
    /** Identifies a person by user type and id together. */
    val key: String get() = "$userType:$userId"
}
