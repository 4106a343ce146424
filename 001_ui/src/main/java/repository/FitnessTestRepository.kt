/*
 * Contract that streams fitness tests, all or per student, and students as flows, and upserts or
 * deletes tests, returning each outcome as DataState-wrapped UpsertData.
 */
package repository

import data.domain.model.FitnessTest
import data.domain.model.Student
import data.network.DataState
import data.network.UpsertData
import kotlinx.coroutines.flow.Flow

interface FitnessTestRepository {
    fun collectAll(): Flow<List<FitnessTest>>
    fun collectForStudent(studentId: Int): Flow<List<FitnessTest>>
    fun collectAllStudents(): Flow<List<Student>>
    fun upsert(test: FitnessTest): Flow<DataState<UpsertData>>
    fun delete(fitnessTestId: Int): Flow<DataState<UpsertData>>
}
