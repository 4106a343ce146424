/*
 * Immutable screen state for the kiosk intro: in-use flag, institute name, today's counts, last
 * check-in.
 */
package ui.settings.kiosk

/**
 * Defaults render an empty screen; lastName and lastTime stay null when no last check-in exists.
 */
data class KioskIntroUiState(
    val inUse: Boolean = false,
    val instituteName: String = "",
    val studentsIn: Int = 0,
    val studentsOut: Int = 0,
    val staffIn: Int = 0,
    val lastName: String? = null,
    val lastTime: Long? = null,
)
