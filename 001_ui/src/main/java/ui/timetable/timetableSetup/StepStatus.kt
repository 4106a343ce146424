/*
 * Three states a setup step can be in, visible only here.
 */
package ui.timetable.timetableSetup

private enum class StepStatus { DONE, ACTIVE, LOCKED }
