package ui.chatTools.detail

/**
 * A clock label for [minutesOfDay] minutes since midnight, on the 12-hour clock: 845 (14:05)
 * gives "2:05 PM", 0 gives "12:00 AM".
 */
fun minuteLabel(minutesOfDay: Int): String {
    val hour = minutesOfDay / 60 % 24
    val minute = (minutesOfDay % 60).toString().padStart(2, '0')
    val hour12 = if (hour % 12 == 0) 12 else hour % 12
    return "$hour12:$minute ${if (hour < 12) "AM" else "PM"}"
}
