/*
 * Enquiry tallies, each defaulting to zero; DashboardSummary holds one as enquiryData.
 */
package data.domain.useCaseModel

data class EnquiryDataModel(
    val total: Int = 0,
    val active: Int = 0,
    val close: Int = 0,
    val todayFollowUp: Int = 0
)
