package utils.documentHelper

import kotlinx.serialization.Serializable

/**
 * Customizable options for generating ID cards.
 * Lets users decide which fields appear and what appears on the back side.
 */
@Serializable
data class IdCardOptions(

    val fields: Set<IdCardField> = IdCardField.entries.toSet(),

    /**
     * Card color; null when none is chosen.
     */
    val color: String? = null,

    /**
     * Whether the card has a back side.
     */
    val back: Boolean = false,

    /**
     * Optional note to print on the back side.
     */
    val backNote: String = ""
)
