/*
 * Source of birthday students, exposed as a flow of whole lists.
 */
package ui.birthdayList.repository

import data.domain.useCaseModel.BirthdayStudentDataModel
import kotlinx.coroutines.flow.Flow

interface BirthdayListRepository {
    fun collectBirthdayStudentsList(): Flow<List<BirthdayStudentDataModel>>
}
