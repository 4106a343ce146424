/*
 * Carries one feature request or bug report over the network, decoded through kotlinx
 * serialization.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Only featureRequestId has no default, so decoding fails without it while other missing fields
 * fall back to defaults.
 */
@Serializable
data class FeatureRequestDto(
    val featureRequestId: Int,
    val title: String = "",
    val description: String? = null,
    val status: String = "open",
    val category: String = "other",
    val type: String = "feature",          // feature, bug
    val appVersion: String? = null,
    val platform: String? = null,
    val audience: String = "admin",
    val adminResponse: String? = null,
    val instituteType: String? = null,
    val voteCount: Int = 0,
    val commentCount: Int = 0,
    val votedByMe: Boolean = false,
    val isPinned: Boolean = false,
    val mergedIntoId: Int? = null,
    val mergedIntoTitle: String? = null,
    val createdAt: Long = 0
) {
    /**
     * True only for exactly "bug"; the default "feature" or any other value gives false.
     */
    val isBug: Boolean get() = type == "bug"
}
