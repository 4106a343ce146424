/*
 * Turns each enquiry into one JSON object whose keys are column titles and whose values are text,
 * giving one row per enquiry in the same order as the input list; an empty list gives no rows.
 */
package ui.enquiry.enquiryList

import data.domain.model.Enquiry
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import utils.DateFormat
import utils.getStringFromDate

fun enquiryExcelRows(enquiries: List<Enquiry>): List<JsonObject> =
    enquiries.map { e ->
        buildJsonObject {
            // The order of these put calls sets each row's key order, and so the column order.
            put("Student Name", JsonPrimitive(e.studentName))
            put("Student Number", JsonPrimitive(e.studentNumber))
            put("Address", JsonPrimitive(e.studentAddress))
            put("Topic", JsonPrimitive(e.topic))
            put("Email", JsonPrimitive(e.email))
            // Both dates are formatted as strings in DD_MM_YYYY form, so the row holds text rather
            // than a date object.
            put("Date Of Enquiry", JsonPrimitive(getStringFromDate(e.dateOfEnquiry, DateFormat.DD_MM_YYYY)))
            put("Follow Up Date", JsonPrimitive(getStringFromDate(e.followUpDate, DateFormat.DD_MM_YYYY)))
            put("Enquiry Status", JsonPrimitive(e.enquiryStatus.name))
        }
    }
