package ui.kit

/** A message ready to send: one or many recipients… */
data class MessageDraft(
    val to: List<Int>,
    val text: String = "",
    /** …a picked photo's bytes, sendable only over WhatsApp… */
    val image: ByteArray? = null,
    /** …or a mark that the draft is empty. */
    val empty: Boolean = false,
) {
    /** A send is allowed once there is text, or a WhatsApp photo to go with it. */
    fun canSend(whatsApp: Boolean): Boolean = text.isNotBlank() || (whatsApp && image != null)

    /**
     * Photo bytes are compared by content, since a ByteArray's own equals only matches the same
     * array instance.
     */
    override fun equals(other: Any?): Boolean = other is MessageDraft &&
        to == other.to && text == other.text && empty == other.empty &&
        (image?.contentEquals(other.image) ?: (other.image == null))

    /**
     * Leaving out the empty flag still keeps equal drafts hashing alike.
     */
    override fun hashCode(): Int =
        (31 * (31 * to.hashCode() + text.hashCode())) + (image?.contentHashCode() ?: 0)
}
