/*
 * Serializable activation step; omitted fields default to undone, unrewarded, and zero progress
 * toward a target of one.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ActivationStepDto(
    val key: String,
    val done: Boolean = false,
    val rewarded: Boolean = false,
    val progress: Int = 0,
    val target: Int = 1,
)
