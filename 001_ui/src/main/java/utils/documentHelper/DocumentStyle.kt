/*
 * Serializable style setting holding the design family, defaulting to Classic.
 */
package utils.documentHelper

import kotlinx.serialization.Serializable

@Serializable
data class DocumentStyle(
    val family: DesignFamily = DesignFamily.Classic,
)
