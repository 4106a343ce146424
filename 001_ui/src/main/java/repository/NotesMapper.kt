/*
 * Holds a suspend identity mapper that returns the CourseNoteDto list exactly as given.
 */
package repository

import data.network.dto.CourseNoteDto

private val notesMapper: suspend (List<CourseNoteDto>) -> List<CourseNoteDto> = { it }
