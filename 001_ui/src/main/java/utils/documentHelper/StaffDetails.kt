/*
 * Immutable holder of four staff text fields, each defaulting to empty.
 */
package utils.documentHelper

data class StaffDetails(
    val profileUrl : String = "",
    val name : String = "",
    val position : String = "",
    val phone : String = ""
)
