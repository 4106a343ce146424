package repository

import data.domain.model.OnlinePayment
import data.domain.toDomain
import data.localDb.dao.DatabaseDao
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

class OnlinePaymentRepositoryImpl(
    localDatabase: LocalDatabase,
) : BaseRepository(localDatabase), OnlinePaymentRepository {

    val databaseDao: DatabaseDao = localDatabase.databaseDao()

    override fun collectPaymentsByAdmin(adminId: Int): Flow<List<OnlinePayment>> {
        return databaseDao.collectOnlinePaymentsByAdmin(adminId)
            .map { list -> list.map { it.toDomain() } }
    }

    override fun collectPaymentsByStudent(adminId: Int, studentId: Int): Flow<List<OnlinePayment>> {
        return databaseDao.collectOnlinePaymentsByStudent(adminId, studentId)
            .map { list -> list.map { it.toDomain() } }
    }

    override fun collectPaymentById(paymentId: Int): Flow<OnlinePayment> {
        // mapNotNull drops null emissions, so when no payment matches the id, the flow emits
        // nothing for that value instead of null.
        return databaseDao.collectOnlinePaymentById(paymentId)
            .mapNotNull { it?.toDomain() }
    }
}
