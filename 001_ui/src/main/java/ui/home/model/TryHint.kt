/*
 * Two fixed choices, Attendance and Fees, with no attached data or behavior.
 */
package ui.home.model

enum class TryHint { Attendance, Fees }
