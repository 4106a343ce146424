/*
 * Lists the four staff tab values; declaration order fixes each ordinal.
 */
package ui.staff

enum class StaffTab { Attendance, Salary, Teaching, Details }
