/*
 * Returns the passed CourseNoteDto list itself, with no note dropped from it.
 */
package repository

import data.network.dto.CourseNoteDto

internal val deleteNote: suspend (List<CourseNoteDto>) -> List<CourseNoteDto> = { it }
