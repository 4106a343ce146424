package data.domain.model

import kotlinx.serialization.Serializable

/** Per-institute certificate settings. All fields default-safe. */
@Serializable
data class CertificateSettings(
    val signatures: List<String> = emptyList(),   // signature images
    val prefix: String = "",                      // certificate number prefix, "" none
    val lang: String = "",                        // "" = default language
    val design: String = "",                      // selected design id, "" none
    val favorites: List<String> = emptyList()     // saved design ids (★)
)
