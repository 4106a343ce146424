/*
 * Describes one stop by a count, a title and two state flags.
 */
package ui.studentApp.home.components

data class RoadStop(val count: Int, val reached: Boolean, val next: Boolean, val title: String)
