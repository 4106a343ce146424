/*
 * Passes the student awards DTO through invoke, returning the same object.
 */
package repository

import data.network.dto.StudentAwardsDto

/** Награды ученика. */
private class StudentAwardsMapper {
    suspend operator fun invoke(it: StudentAwardsDto): StudentAwardsDto = it
}
