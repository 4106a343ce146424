/*
 * Names the three tabs, and each tab picks which lectures the list shows.
 */
package ui.onlineLecture.lectureList

enum class LectureTab { UPCOMING, LIVE, PAST }
