/*
 * Four fixed choices for how enquiries are viewed, carrying no data.
 */
package ui.enquiry

enum class EnquiryView { CallToday, Open, Closed, All }
