/*
 * Header details for a document; number stays null unless a value is supplied.
 */
package utils.documentHelper

data class DocDetails(
    val title: String = "",
    val number: String? = null,
    val date: String = "",
    val isRed: Boolean = false
)
