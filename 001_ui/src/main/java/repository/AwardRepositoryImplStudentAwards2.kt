package repository

import data.network.dto.StudentAwardsDto

/** Награды ученика. */
private class AwardRepositoryImplStudentAwards2 {
    /**
     * Returns the student's awards unchanged; nothing is filtered or merged.
     */
    suspend operator fun invoke(it: StudentAwardsDto): StudentAwardsDto = it
}
