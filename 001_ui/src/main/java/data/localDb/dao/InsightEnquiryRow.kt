package data.localDb.dao

/** One enquiry's date and status. */
data class InsightEnquiryRow(val date: Long, val status: Int)
