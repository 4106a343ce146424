/*
 * Holds one set of sample values for SMS template placeholders; every field is a String defaulting
 * to empty, so a caller can set just the fields a template uses by named arguments.
 */
package utils

/**
 * Field names follow the placeholder keys in SmsTemplateConst, such as dueDate for DUE_DATE and
 * marksParts for MARKS_PARTS.
 */
data class SmsSampleData(
    val studentName: String = "",
    val batchName: String = "",
    val instituteName: String = "",
    val date: String = "",
    val dateStart: String = "",
    val dateEnd: String = "",
    val dueDate: String = "",
    val paymentDate: String = "",
    val startDate: String = "",
    val endDate: String = "",
    val amount: String = "",
    val monthName: String = "",
    val status: String = "",
    val examTopic: String = "",
    val marks: String = "",
    val maxMarks: String = "",
    val remarks: String = "",
    val marksParts :String = "",
    val grade :String = "",
    val receiptNo :String = "",
    val paymentMode :String = "",

    val instituteCode :String = "",
    val password :String = "",
    val androidLink :String = "",
    val iosLink :String = ""
)
