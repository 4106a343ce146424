/*
 * Maps free-text gender to Gender: trimmed "0"/"Male" or "1"/"Female", anything else null.
 */
@file:JvmName("StaffAttendanceUiItemKt")

package ui.staff.attendance.model

import data.localDb.enumPackage.Gender

val StaffAttendanceUiItem.genderEnum: Gender?
    get() = when (this.gender?.trim()) {
        "0", "Male" -> Gender.Male
        "1", "Female" -> Gender.Female
        else -> null
    }
