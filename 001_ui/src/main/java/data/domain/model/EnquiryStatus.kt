package data.domain.model

/** Where an enquiry stands: still open, or lost (the person will not join). */
enum class EnquiryStatus { OPEN, LOST }
