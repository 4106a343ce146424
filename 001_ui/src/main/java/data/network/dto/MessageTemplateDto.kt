/*
 * Serializable holder for seven required template strings and one optional one.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Only appLogin has a default, so only its key may be absent when decoding.
 */
@Serializable
data class MessageTemplateDto(
    val registration: String,
    val feeReminder: String,
    val feeReceipt: String,
    val attendance: String,
    val exam: String,
    val enquiry: String,
    val birthday: String,
    val appLogin: String? = null
)
