/*
 * Defines a suspend mapper that gives back the received CourseQuizInfoDto untouched.
 */
package repository

import data.network.dto.CourseQuizInfoDto

private val quizInfoMapper: suspend (CourseQuizInfoDto) -> CourseQuizInfoDto = { it }
