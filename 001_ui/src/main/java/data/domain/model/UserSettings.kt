/*
 * Bundles user settings; only the SMS template is required, and the others default to null.
 */
package data.domain.model

data class UserSettings(
    val smsTemplate: MessageTemplate,
    val whatsApiKey: String? = null,
    val bankInfo: BankInfo? = null,
    val featureConfig: FeatureConfig? = null
)
