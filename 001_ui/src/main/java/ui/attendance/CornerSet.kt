package ui.attendance

/** Which people the corner grid is marking. */
enum class CornerSet { Students, Staff }
