package ui.attendance

/** One of the four screen corners, in clockwise order. */
enum class Corner { TopLeft, TopRight, BottomRight, BottomLeft }
