/*
 * Holds one administrator's account, institute and subscription details as a single serializable
 * value.
 */
package data.domain.model

import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateIso8601Serializer as LocalDateSerializer
import kotlinx.serialization.Serializable

/**
 * Both LocalDate fields use the ISO-8601 serializer, so they are encoded as plain date strings;
 * when decoded input lacks sign or instituteType, they take the defaults null and COACHING.
 */
@Serializable
data class Admin (
    val adminUserId: Int?,
    val name: String,
    val email: String,
    val authUid : String,
    val image : String?,
    @Serializable(with = LocalDateSerializer::class)
    val signUpDate: LocalDate,
    @Serializable(with = LocalDateSerializer::class)
    val expiryDate: LocalDate,
    val maxStudent: Int,
    val pinCode: Int?,
    val instituteCode: String,
    val password: String,
    val instituteName: String?,
    val instituteAddress: String?,
    val phoneNumber: String?,
    val subscriptionInfo: String?,
    val sign : String? = null,
    val instituteType: InstituteType = InstituteType.COACHING,
)
