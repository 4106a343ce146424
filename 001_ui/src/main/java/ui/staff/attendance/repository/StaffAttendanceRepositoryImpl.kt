/*
 * Implements the attendance contract by querying the local database's data DAO and returning its
 * result as a Flow.
 */
package ui.staff.attendance.repository

import data.domain.useCaseModel.StaffAttendanceItem
import data.localDb.dao.DataDao
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import utils.DateFormat
import utils.getDateFromString

class StaffAttendanceRepositoryImpl(private val localDatabase: LocalDatabase) :
    StaffAttendanceRepository {

    private val dao: DataDao = localDatabase.dataDao()
    override fun getStaffAttendanceList(date: String): Flow<List<StaffAttendanceItem>> {
        // The incoming date string is parsed with the DD_MM_YYYY pattern before the query, so
        // callers must pass it in that format.
        return dao.collectStaffAttendances(getDateFromString(date, DateFormat.DD_MM_YYYY))
    }

}
