/*
 * Holds a newer release's version without its leading 'v', plus its page URL.
 */
package com.jalletia.selnonor.update

data class UpdateInfo(
    val latestVersion: String,
    val releaseUrl: String
)
