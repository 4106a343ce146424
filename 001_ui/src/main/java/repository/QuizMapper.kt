/*
 * Holds a suspend identity mapper returning the same CourseQuizDto passed in.
 */
package repository

import data.network.dto.CourseQuizDto

private val quizMapper: suspend (CourseQuizDto) -> CourseQuizDto = { it }
