/*
 * Defines a suspend mapper that returns its CoursePlayDto argument with no changes.
 */
package repository

import data.network.dto.CoursePlayDto

private val playMapper: suspend (CoursePlayDto) -> CoursePlayDto = { it }
