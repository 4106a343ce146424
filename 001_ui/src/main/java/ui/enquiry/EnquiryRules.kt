package ui.enquiry

import data.domain.model.Enquiry
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.datetime.LocalDate

/* The stage a lead sits in and the list order: by stage first, then active leads by follow-up
   date and closed leads by enquiry date, most recent first. */
object EnquiryRules {

    fun stage(e: Enquiry, today: LocalDate): EnquiryStage = when {
        // Any status other than Active counts as Closed, whatever its follow-up date.
        e.enquiryStatus != ActiveCloseStatus.Active -> EnquiryStage.Closed
        e.followUpDate < today -> EnquiryStage.Overdue
        e.followUpDate == today -> EnquiryStage.Today
        else -> EnquiryStage.Upcoming
    }

    fun ordered(list: List<Enquiry>, today: LocalDate): List<Enquiry> = list.sortedWith(
        compareBy<Enquiry> { stage(it, today).ordinal }
            .thenBy {
                // Negating makes closed leads newest first, while active ones run soonest first
                // (follow-ups 8th, 10th, 12th keep that order).
                if (stage(it, today) == EnquiryStage.Closed) -it.dateOfEnquiry.toEpochDays()
                else it.followUpDate.toEpochDays()
            },
    )

    /** A lead is "due" when it is overdue or due today. */
    fun isDue(e: Enquiry, today: LocalDate): Boolean {
        val s = stage(e, today); return s == EnquiryStage.Overdue || s == EnquiryStage.Today
    }

    /** The slice of leads a bucket shows, matching the search query (name / number / topic). */
    fun shown(list: List<Enquiry>, query: String, view: EnquiryView, today: LocalDate): List<Enquiry> {
        // Only the trimmed query is matched; a blank query keeps the whole bucket.
        val q = query.trim()
        return ordered(list, today).filter { e ->
            val inView = when (view) {
                EnquiryView.CallToday -> isDue(e, today)
                EnquiryView.Open -> stage(e, today) != EnquiryStage.Closed
                EnquiryView.Closed -> stage(e, today) == EnquiryStage.Closed
                EnquiryView.All -> true
            }
            inView && (q.isEmpty() ||
                e.studentName.contains(q, ignoreCase = true) ||
                e.studentNumber.contains(q) ||
                e.topic?.contains(q, ignoreCase = true) == true)
        }
    }
}
