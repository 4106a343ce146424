package data.network.dto

import kotlinx.serialization.Serializable

/**
 * The details the admin gave when setting up the online-payment account, as the settings row
 * keeps them; every field may be missing.
 */
@Serializable
data class RazorpayAccountDataDto(
    val legalBusinessName: String? = null,
    val businessType: String? = null,
    val contactName: String? = null,
    val accountHolderName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val pan: String? = null,
    val city: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
    val accountNumber: String? = null,
    val ifsc: String? = null,
    val gst: String? = null,
)
