package com.jalletia.selnonor.update

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The fields read from the releases API's latest release. */
@Serializable
data class ReleaseDto(
    @SerialName("tag_name") val tagName: String,
    @SerialName("html_url") val htmlUrl: String? = null,
)
