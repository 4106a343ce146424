@file:JvmName("KioskIntroViewModelKt")

package ui.settings.kiosk

/** Public Lorriza Kiosk listing on Google Play. */
const val KIOSK_PLAY_URL = "https://play.google.com/store/apps/details?id=lorriza.kiosk.attendance"
