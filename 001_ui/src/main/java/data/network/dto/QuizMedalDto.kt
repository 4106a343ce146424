/*
 * Serializable medal record; omitted earned, progress or goal fields decode as false, 0 and 1.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class QuizMedalDto(val key: String, val earned: Boolean = false,
                        val progress: Int = 0, val goal: Int = 1)
