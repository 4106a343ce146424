/*
 * Defines a suspend mapper passing a CourseLessonFileDto straight through to the caller.
 */
package repository

import data.network.dto.CourseLessonFileDto

private val lessonFileMapper: suspend (CourseLessonFileDto) -> CourseLessonFileDto = { it }
