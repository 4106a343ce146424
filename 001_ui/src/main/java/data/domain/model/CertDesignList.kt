package data.domain.model

import kotlinx.serialization.Serializable

/** The certificate-design catalog and its version, as the server sends and the app caches it. */
@Serializable
data class CertDesignList(
    val version: Int = 0,
    val designs: List<CertDesign> = emptyList(),
)
