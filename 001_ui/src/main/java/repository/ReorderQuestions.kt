/*
 * Defines a file-private suspend function value that returns the given quiz unchanged, with its
 * question order as passed in.
 */
package repository

import data.network.dto.CourseQuizDto

private val reorderQuestions: suspend (CourseQuizDto) -> CourseQuizDto = { it }
