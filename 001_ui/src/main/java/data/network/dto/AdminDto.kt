/*
 * Holds one admin account record as mutable properties that kotlinx.serialization converts to and
 * from its wire format.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Properties without a default, including nullable adminUserId, must appear when decoding; sign
 * defaults to an empty string rather than null.
 */
@Serializable
data class AdminDto(
    var adminUserId: Int?,
    var name: String,
    var authUid: String,
    var email: String,
    var image: String? = null,
    var signUpDate: String,
    var expiryDate: String,
    var maxStudent: Int,
    var pinCode: Int? = null,
    var instituteCode: String,
    var password: String,
    var instituteName: String? = null,
    var instituteAddress: String? = null,
    var phoneNumber: String? = null,
    var sign: String? = "",
    var subscriptionInfo: String? = null,
    var instituteType: String? = null
)
