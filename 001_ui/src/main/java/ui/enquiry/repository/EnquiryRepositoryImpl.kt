package ui.enquiry.repository

import data.domain.model.Enquiry
import data.domain.model.EnquiryNote
import data.domain.toDomain
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class EnquiryRepositoryImpl(private val localDatabase: LocalDatabase) : EnquiryRepository {
    /**
     * The DAO is obtained once, at construction, and every query below shares it.
     */
    private val dao = localDatabase.dataDao()
    override fun collectAllEnquiry() = dao.collectEnquiries()
        .map {
            it.map { it.toDomain() }
        }

    override fun getEnquiryDetails(enquiryId: Int): Flow<Enquiry?> {
        return dao.getEnquiryEntity(enquiryId).map {
            // A null entity passes through as null instead of being mapped.
            it?.toDomain()
        }
    }

    override fun collectEnquiryNoteList(enquiryId: Int): Flow<List<EnquiryNote>> {
        return dao.collectEnquiryNotes(enquiryId).map { list->
            list.map { it.toDomain() }
        }
    }
}
