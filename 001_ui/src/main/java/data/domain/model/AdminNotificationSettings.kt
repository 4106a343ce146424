/*
 * Holds one admin's reminder settings as a serializable value; all three reminder kinds default to
 * enabled.
 */
package data.domain.model

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

/**
 * Only lastUpdated lacks a default, so callers must supply it.
 */
@Serializable
data class AdminNotificationSettings(
    val adminId: Int,
    val enableBirthdayReminders: Boolean = true,
    val enableAttendanceReminders: Boolean = true,
    val enableFeeReminders: Boolean = true,
    val reminderTime: String = "09:00", // HH:mm format
    val lastUpdated: LocalDateTime
)
