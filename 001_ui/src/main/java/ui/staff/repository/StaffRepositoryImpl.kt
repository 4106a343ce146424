/*
 * Serves staff data to the UI as flows read from the local database, mapping entity rows to domain
 * models where needed. Updates go to the network repository instead. Each read returns the DAO's
 * flow, so every emission is mapped again and stays live.
 */
package ui.staff.repository

import data.domain.model.Salary
import data.domain.model.Staff
import data.domain.useCaseModel.StaffListItem
import data.domain.toDomain
import data.localDb.dao.DataDao
import data.network.DataState
import data.network.UpsertData
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import repository.NetworkRepository

class StaffRepositoryImpl(
	private val localDatabase: LocalDatabase,
	private val networkRepository: NetworkRepository
) : StaffRepository {

	/**
	 * Fetched once at construction; every read method shares this DAO.
	 */
	private val dao: DataDao = localDatabase.dataDao()

	override fun collectAllStaff(): Flow<List<StaffListItem>> =
		dao.collectStaffListItems()

	override fun collectAllStaffWithCustomFields(): Flow<List<Staff>> =
		dao.collectAllStaffEntities().map { it.map { entity -> entity.toDomain() } }

	override fun collectStaffById(id: Int): Flow<Staff?> =
		dao.collectStaffProfile(id).map { it?.toDomain() }

	override fun collectSalariesOfStaff(staffId: Int?): Flow<List<Salary>> {
		// Without a staff id there are no salaries to show
		return if (staffId == null) flow { emit(emptyList()) }
		else dao.collectSalariesOfStaff(staffId)
			.map { list -> list.map { it.toDomain() } }
	}

	override fun collectStaffAttendancesMonthly(
		staffId: Int?,
		month: String
	) = dao.collectStaffAttendancesMonthly(staffId ?: 0, month)
		.map { list -> list.map { it.toDomain() } }

	override fun collectStaffPermission(staffId: Int) =
		dao.collectStaffPermission(staffId)

	/**
	 * Nothing is written to the local database here.
	 */
	override fun updateStaff(staff: Staff): Flow<DataState<UpsertData>> =
		networkRepository.upsert(staff)

}
