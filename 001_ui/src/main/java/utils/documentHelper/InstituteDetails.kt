/*
 * Holds an institute's details; because every field has a default, kotlinx decoding accepts input
 * that leaves out any field.
 */
package utils.documentHelper

import kotlinx.serialization.Serializable

@Serializable
data class InstituteDetails(
    val logo: String = "",
    val name: String = "",
    val address: String = "",
    val phone: String = "",
    val signature: String = ""
)
