@file:JvmName("StudentCoursesViewModelKt")

package ui.courses.learner.list

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/** The navigation params for opening a course: its id, plus `team` when opened from the team academy. */
fun academyCourseJson(courseId: Int, team: Boolean): String = buildJsonObject {
    put("id", JsonPrimitive(courseId))
    // The team flag is only written when true.
    if (team) put("team", JsonPrimitive(true))
}.toString()
