package ui.kit

/** Whether money figures are shown on screen at all. */
enum class RevenueMoney { Shown, Hidden }
