/*
 * Declares one string constant visible only within this file.
 */
package ui.attendance.tab

private const val KIOSK_TRY_HINT = "kiosk"
