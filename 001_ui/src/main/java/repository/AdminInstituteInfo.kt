/*
 * Holds an institute's display details; only the name is required.
 */
package repository

data class AdminInstituteInfo(
    val name: String,
    val phone: String?,
    val address: String?,
    val image: String?,
    val expiryDate: String? = null
)
