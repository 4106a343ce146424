/*
 * Defines a file-private suspend function value that returns the given quiz unchanged, with no
 * pass setting applied.
 */
package repository

import data.network.dto.CourseQuizDto

private val setQuizPass: suspend (CourseQuizDto) -> CourseQuizDto = { it }
