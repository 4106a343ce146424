/*
 * Serializable issued-certificate record whose defaults let absent keys still decode.
 */
package repository

import kotlinx.serialization.Serializable

@Serializable
data class IssuedCertificateDto(
    val certificateId: Int = 0,
    val studentId: Int = 0,
    val number: String = "",
    val seq: Int = 0
)
