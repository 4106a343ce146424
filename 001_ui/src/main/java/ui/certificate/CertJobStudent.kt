/*
 * Immutable student entry in which roll and pic may be null.
 */
package ui.certificate

data class CertJobStudent(
    val id: Int,
    val name: String,
    val roll: Int?,
    val pic: String?,
    val whatsApp: String,
    val other: String,
)
