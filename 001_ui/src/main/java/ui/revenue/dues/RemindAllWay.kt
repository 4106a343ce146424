package ui.revenue.dues

/** Channel for the "remind all" action. */
enum class RemindAllWay { WhatsApp, App }
