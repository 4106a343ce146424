/*
 * Serves the birthday list by returning the local database DAO's flow unchanged.
 */
package ui.birthdayList.repository

import database.LocalDatabase

class BirthdayListRepositoryImpl(private val localDatabase: LocalDatabase) : BirthdayListRepository {
    private val dao = localDatabase.dataDao()
    override fun collectBirthdayStudentsList() = dao.collectBirthdayStudentsList()
}
