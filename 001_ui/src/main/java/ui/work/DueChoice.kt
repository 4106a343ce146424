/*
 * Enumerates the due-date options that callers pass to setDue.
 */
package ui.work

enum class DueChoice { Tomorrow, NextClass, InAWeek, None, Picked }
