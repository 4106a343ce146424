/*
 * Defines a file-private suspend function value that returns its list of quiz results unchanged,
 * as the same list.
 */
package repository

import data.network.dto.CourseQuizResultDto

private val quizResults: suspend (List<CourseQuizResultDto>) -> List<CourseQuizResultDto> = { it }
