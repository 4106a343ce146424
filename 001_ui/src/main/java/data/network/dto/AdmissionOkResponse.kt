/*
 * Models a serialized admission response, where any absent field decodes as null.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AdmissionOkResponse(
    val formId: Int? = null,
    val status: Int? = null,
    val claimed: Boolean? = null,
    val released: Boolean? = null,
)
