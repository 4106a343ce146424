/*
 * Names the window that paid leave refills in; PaidLeaveRules.perOf turns any text other than
 * "YEAR", in any case, or null, into MONTH.
 */
package ui.staff

enum class LeavePer { MONTH, YEAR }
