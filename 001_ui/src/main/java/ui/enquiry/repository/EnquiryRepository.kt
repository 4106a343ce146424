package ui.enquiry.repository

import data.domain.model.Enquiry
import data.domain.model.EnquiryNote
import kotlinx.coroutines.flow.Flow

/**
 * Each read returns a Flow; getEnquiryDetails may emit null, so callers must handle a missing
 * enquiry.
 */
interface EnquiryRepository {
    /*
    * Function to get all enquiry list
    * */
    fun collectAllEnquiry(): Flow<List<Enquiry>>

    /*
    * Function to get enquiry details
    * */
    fun getEnquiryDetails(enquiryId: Int): Flow<Enquiry?>

    /*
    * Function to get Enquiry Note list according to Enquiry
    * */
    fun collectEnquiryNoteList(enquiryId: Int): Flow<List<EnquiryNote>>
}
