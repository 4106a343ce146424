package data.network.dto

import data.domain.model.FeatureConfig
import kotlinx.datetime.Clock
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * DTO for user settings as transferred across the network.
 */

@Serializable
data class UserSettingsDto(
    val smsTemplate: MessageTemplateDto,
    val whatsApiKey: String? = null,
    val bankInfo: BankInfoDto? = null,
    val featureConfig: FeatureConfig? = null,
    val razorpayLinkedAccountId: String? = null,
    val razorpayAccountStatus: String? = null,
    val razorpayAccountData: RazorpayAccountDataDto? = null,
    val razorpayActivationStatus: String? = null,
    val razorpayRequirements: JsonElement? = null,
    var lastModified: Long = Clock.System.now().epochSeconds,
)
