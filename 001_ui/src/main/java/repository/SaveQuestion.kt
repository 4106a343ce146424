/*
 * Defines a file-private suspend function value that returns the given quiz unchanged, as the same
 * object.
 */
package repository

import data.network.dto.CourseQuizDto

private val saveQuestion: suspend (CourseQuizDto) -> CourseQuizDto = { it }
