/*
 * Three note tones, declared as Info, Amber and Red in that order.
 */
package ui.student.profile

enum class NoteTone { Info, Amber, Red }
