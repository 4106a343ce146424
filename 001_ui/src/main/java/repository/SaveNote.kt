/*
 * Defines a file-private suspend function value that returns its list of notes unchanged, as the
 * same list.
 */
package repository

import data.network.dto.CourseNoteDto

private val saveNote: suspend (List<CourseNoteDto>) -> List<CourseNoteDto> = { it }
