package ui.revenue.dues

/** How a student is billed. */
enum class DueFeeKind { Monthly, Instalments }
