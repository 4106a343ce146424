package ui.staff

/**
 * An allowance is a number of days and a window they refill in: the calendar
 * month, or a year running Apr→Mar.
 */
data class LeaveAllowance(val days: Double, val per: LeavePer)
