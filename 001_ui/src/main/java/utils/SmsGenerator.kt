/*
 * Builds outgoing message text for attendance, exam results, fee receipts, due-fee reminders, app
 * login and birthdays, and describes each message type's template for the settings screen. Every
 * generator picks the stored template from `sharePref`, or the default from
 * `MessageTemplate.getDefaultTemplate()` when none is stored. It then fills an `SmsSampleData` and
 * passes it to `render`. `render` removes lines whose optional tokens have no value, replaces all
 * tokens in one regex pass, and then swaps the placeholder phone for the institute's phone.
 * `setSharePref` should run before the generators, or they use default templates and an empty
 * institute name.
 */
package utils

import data.domain.model.MessageTemplate
import data.domain.useCaseModel.ExamStudentListItem
import data.domain.useCaseModel.StudentAttendanceItem
import ui.collectedFees.model.FeeReceiptItem
import ui.settings.smsSettings.SmsTemplate
import ui.settings.smsSettings.common.MessageType
import data.domain.model.StudentDueItem

object SmsGenerator {

    /**
     * Shared by every generator; while null, each template lookup falls back to the defaults and
     * `currentInstituteName` is empty.
     */
    private var sharePref: SharePref? = null

    /**
     * A later call replaces the earlier reference, so messages built afterwards read templates and
     * institute details from the new one.
     */
    fun setSharePref(sharePref: SharePref) {
        this.sharePref = sharePref
    }

    /** Institute name for placeholder rendering — from the loaded institute details. */
    private val currentInstituteName: String
        get() = sharePref?.instituteDetails?.name ?: ""

    /**
     * Because this `when` is used as an expression, it must cover every `MessageType`, so a new
     * type needs its own branch here. `keyWords` is display text only; `render` replaces any token
     * it knows whether or not it is listed here.
     */
    fun getSmsTemplate(
        messageType: MessageType,
        messageTemplate: MessageTemplate
    ): SmsTemplate =
        when (messageType) {
            // For each type, the default (outPut) and current (smsKeyMsg) text both start from the
            // same field of messageTemplate. keyWords lists the tokens that can be shown for that
            // type.
            MessageType.Registration -> SmsTemplate(
                title = "Registration Message",
                keyWords = "STUDENT_NAME , DATE",
                outPut = messageTemplate.registration,
                smsKeyMsg = messageTemplate.registration,
                example = " Welcome John Doe to ABC Academy! Your registration is successful on March 21, 2025. We are excited to have you on board!"
            )

            // `DUE_DATE`, `DATE_START` and `DATE_END` are the tokens
            // `generateDueFeeSMSFromDueItem` fills; a receipt uses `START_DATE` and `END_DATE`
            // instead.
            MessageType.Reminder -> SmsTemplate(
                title = "Fee Remainder",
                keyWords = "STUDENT_NAME , BATCH_NAME, DUE_DATE , DATE_START , DATE_END , AMOUNT , MONTH_NAME",
                outPut = messageTemplate.feeReminder,
                smsKeyMsg = messageTemplate.feeReminder,
                example = "Dear John Doe, your fee for Python Beginner Course at ABC Academy for the month of April is \\$200. Please pay before April 5, 2025 to avoid late fees. Batch starts from April 1, 2025. Thank you!"
            )

            MessageType.Receipt -> SmsTemplate(
                title = "Fee Receipt",
                keyWords = "STUDENT_NAME , RECEIPT_NO , BATCH_NAME , PAYMENT_DATE , PAYMENT_MODE , START_DATE , END_DATE , AMOUNT , MONTH_NAME",
                outPut = messageTemplate.feeReceipt,
                smsKeyMsg = messageTemplate.feeReceipt,
                example = "Dear John Doe, we have received your payment of \\$200 for Python Beginner Course at ABC Academy for the month of April. Your batch duration is from April 1, 2025 to April 30, 2025. Thank you for your payment!"
            )

            MessageType.Attendance -> SmsTemplate(
                title = "Attendance",
                keyWords = "STUDENT_NAME , BATCH_NAME , DATE , STATUS",
                outPut = messageTemplate.attendance,
                smsKeyMsg = messageTemplate.attendance,
                example = "Hello John Doe, your attendance status for Python Beginner Course at ABC Academy on March 21, 2025 is Present. Please maintain regular attendance for better learning."
            )

            // `MARKS_PARTS` and `GRADE` are listed although a template need not contain them,
            // because `generateExamSMS` can insert them under the marks line.
            MessageType.Exam -> SmsTemplate(
                title = "Exam",
                keyWords = "STUDENT_NAME , DATE , BATCH_NAME , MAX_MARKS , MARKS , MARKS_PARTS , GRADE , EXAM_TOPIC , REMARKS ",
                outPut = messageTemplate.exam,
                smsKeyMsg = messageTemplate.exam,
                example = "Dear John Doe, your result for Python Basics in Python Beginner Course at ABC Academy on March 20, 2025 is 85/100. Remarks: Excellent Performance. Keep up the good work!"
            )

            MessageType.Enquiry -> SmsTemplate(
                title = "Enquiry",
                keyWords = "STUDENT_NAME ",
                outPut = messageTemplate.enquiry,
                smsKeyMsg = messageTemplate.enquiry,
                example = "Hello John Doe, thank you for inquiring about ABC Academy. Our team will contact you soon with more details. Feel free to reach out for any questions. Have a great day!"
            )

            MessageType.AppLogin -> SmsTemplate(
                title = "App login",
                keyWords = "STUDENT_NAME , INSTITUTE_CODE , PASSWORD , ANDROID_LINK , IOS_LINK",
                outPut = messageTemplate.appLogin,
                smsKeyMsg = messageTemplate.appLogin,
                example = ""
            )

            // `keyWords` says `NONE`, but `generateBirthdayMessage` still renders, so
            // `STUDENT_NAME` or `INSTITUTE_NAME` in a stored birthday text would be replaced.
            MessageType.Birthday -> {
                SmsTemplate(
                    title = "Birthdays",
                    keyWords = "NONE",
                    outPut = messageTemplate.birthday,
                    smsKeyMsg = messageTemplate.birthday,
                    example = "Happy Birthday!   Wishing you a wonderful year ahead from all of us at ABC Academy. May your day be filled with joy, success, and happiness!"
                )
            }
        }


    // ─── Template rendering ───────────────────────────────────────────────────

    /** Tokens usable in templates (the exam-only MARKS_PARTS and GRADE are not listed). */
    val tokenNames: List<String> = listOf(
        "INSTITUTE_NAME", "STUDENT_NAME", "BATCH_NAME", "MONTH_NAME", "EXAM_TOPIC",
        "PAYMENT_DATE", "PAYMENT_MODE", "RECEIPT_NO", "DUE_DATE", "DATE_START", "DATE_END",
        "START_DATE", "END_DATE", "MAX_MARKS", "REMARKS", "STATUS", "AMOUNT",
        "MARKS", "DATE", "INSTITUTE_CODE", "PASSWORD", "ANDROID_LINK", "IOS_LINK",
    )

    /**
     * Any message containing this exact string has it replaced in `withInstitutePhone`, or has the
     * line removed when no phone is registered.
     */
    private const val PLACEHOLDER_PHONE = "0000000000"

    /**
     * Used in place of the stored exam template for absent students, so customising the exam
     * template does not change it; its tokens are filled by `render` like any other template.
     */
    private val ABSENT_EXAM_MESSAGE = "📚 *Exam update*\n" +
        "🎓 Student: *STUDENT_NAME*\n" +
        "📚 Exam: *EXAM_TOPIC* (DATE)\n\n" +
        "STUDENT_NAME was absent for this exam, so there are no marks this time. " +
        "If something kept them away, just let us know — we are happy to help them catch up.\n\n" +
        "🏫 INSTITUTE_NAME"

    fun generateAttendanceMessage(it: StudentAttendanceItem): String {
        val template = sharePref?.smsTemplate?.attendance ?: MessageTemplate.getDefaultTemplate().attendance
        // `STATUS` becomes the status's `name`, or `UnMark` when no status is set.
        val markCode = it.attendanceStatus?.name ?: "UnMark"
        return render(
            template,
            SmsSampleData(
                studentName = it.name,
                batchName = it.batchName,
                instituteName = currentInstituteName,
                date = it.date.getStringFromDate(DateFormat.DD_MM_YYYY),
                status = markCode
            )
        )
    }

    /**
     * `parts` and `grade` only add lines; with both null the stored template is rendered as it is,
     * apart from dropped optional-token lines.
     */
    fun generateExamSMS(
        exam: ExamStudentListItem,
        parts: String? = null,
        grade: String? = null,
        autoGrade: Boolean = false,
        gradeLabel: String = "Grade"
    ): String {
        // Add the parts and grade lines under the MARKS line when they are given
        // and the template doesn't already contain those tokens.
        val baseTemplate = sharePref?.smsTemplate?.exam
            ?: MessageTemplate.getDefaultTemplate().exam
        // Extra lines are only prepared for present students, because absent students get
        // `ABSENT_EXAM_MESSAGE` below.
        val template = if (exam.isPresent) {
            // Example: `parts` is "Theory 40, Practical 45", `autoGrade` is true, `grade` is "A",
            // and the template has neither token; `add` becomes [`MARKS_PARTS`, `Grade: GRADE`]. A
            // grade with `autoGrade` false adds nothing, but a `GRADE` already in the template is
            // still filled.
            val add = listOfNotNull(
                "MARKS_PARTS".takeIf { !parts.isNullOrBlank() && "MARKS_PARTS" !in baseTemplate },
                "$gradeLabel: GRADE".takeIf { autoGrade && !grade.isNullOrBlank() && "GRADE" !in baseTemplate }
            )
            // With nothing to add, the template is kept byte for byte, so `underMarksLine` never
            // reshapes it needlessly.
            if (add.isEmpty()) baseTemplate else underMarksLine(baseTemplate, add)
        } else {
            baseTemplate
        }

        // If the student was absent, use the absence message instead of the marks template.
        val message = if (!exam.isPresent) ABSENT_EXAM_MESSAGE else template
        // Null parts or grade become empty strings, which makes `render` drop any line that still
        // mentions `MARKS_PARTS` or `GRADE`.
        return render(
            message,
            SmsSampleData(
                studentName = exam.name,
                batchName = exam.batchName,
                instituteName = currentInstituteName,
                date = exam.examDate.getStringFromDate(DateFormat.DD_MM_YYYY),
                examTopic = exam.examTopic,
                marks = exam.examMarks ?: "",
                maxMarks = exam.examMaxMarks.getExamMarksString(),
                remarks = exam.remarks ?: "",
                marksParts = parts ?: "",
                grade = grade ?: ""
            )
        )
    }

    /**
     * Places the extra [lines] (e.g. `MARKS_PARTS`, `Grade: GRADE`) **right
     * beneath the MARKS row** of the exam template, so they read as lines under marks. The
     * standalone `MARKS` token is matched, not `MARKS_PARTS` or `MAX_MARKS`. If the template
     * has no standalone MARKS row, the lines are appended as a block.
     */
    internal fun underMarksLine(template: String, lines: List<String>): String {
        val all = template.lines()
        // The lookarounds forbid an uppercase letter or underscore on either side. `MAX_MARKS` and
        // `MARKS_PARTS` therefore don't match, while "Marks: MARKS/MAX_MARKS" does, since "/" is
        // outside the class. Only the first matching line counts.
        val index = all.indexOfFirst { it.contains(Regex("(?<![A-Z_])MARKS(?![A-Z_])")) }
        return if (index < 0) {
            // Example: "Hi\n" with lines [`MARKS_PARTS`] gives "Hi\n\nMARKS_PARTS", with trailing
            // whitespace trimmed before the blank separator line.
            template.trimEnd() + "\n\n" + lines.joinToString("\n")
        } else {
            (all.take(index + 1) + lines + all.drop(index + 1)).joinToString("\n")
        }
    }

    /**
     * Renders [template] with the given sample [data], replacing tokens in a single pass
     * (longest token first) so a value containing other tokens is not re-substituted. The
     * placeholder phone number is filled from the institute's registered phone number.
     */
    fun render(template: String, data: SmsSampleData): String {
        // Drop a line that references an unset optional token so its label doesn't linger.
        val optionals = listOf(
            "MARKS_PARTS" to data.marksParts,
            "GRADE" to data.grade
        )
        // This must run before substitution, because afterwards the token text is gone and the
        // line can no longer be found.
        var pre = template
        optionals.forEach { (token, value) ->
            if (value.isBlank() && token in pre) {
                // Example: blank `grade` and a line "Grade: GRADE" removes that whole line, label
                // included. Any line that merely contains the token text is removed as well.
                pre = pre.lines().filterNot { token in it }.joinToString("\n")
            }
        }

        // Replace longer tokens first so e.g. `START_DATE` is matched before `DATE`.
        val replacements = listOf(
            "MARKS_PARTS" to data.marksParts,
            "GRADE" to data.grade,
            "INSTITUTE_NAME" to data.instituteName,
            "STUDENT_NAME" to data.studentName,
            "BATCH_NAME" to data.batchName,
            "MONTH_NAME" to data.monthName,
            "EXAM_TOPIC" to data.examTopic,
            "PAYMENT_DATE" to data.paymentDate,
            "PAYMENT_MODE" to data.paymentMode,
            "RECEIPT_NO" to data.receiptNo,
            "DUE_DATE" to data.dueDate,
            "DATE_START" to data.dateStart,
            "DATE_END" to data.dateEnd,
            "START_DATE" to data.startDate,
            "END_DATE" to data.endDate,
            "MAX_MARKS" to data.maxMarks,
            "REMARKS" to data.remarks,
            "STATUS" to data.status,
            "AMOUNT" to data.amount,
            "MARKS" to data.marks,
            "DATE" to data.date,
            "INSTITUTE_CODE" to data.instituteCode,
            "PASSWORD" to data.password,
            "ANDROID_LINK" to data.androidLink,
            "IOS_LINK" to data.iosLink
        ).sortedByDescending { it.first.length }
        // Every regex match is one of these keys, so `getValue` always finds a value.
        val values = replacements.toMap()

        // At each position the alternation tries alternatives left to right, and the list is
        // sorted by length. So "DATE_START" is taken whole, instead of `DATE` matching first and
        // leaving "_START". One pass means inserted values are never scanned again for tokens.
        val pattern = Regex(replacements.joinToString("|") { Regex.escape(it.first) })
        val rendered = pattern.replace(pre) { match -> values.getValue(match.value) }
        // Phone substitution runs after the tokens, so it sees the final text, including any
        // placeholder that came in through a value.
        return withInstitutePhone(rendered)
    }

    /**
     * Substitutes the institute's registered phone number for the placeholder
     * number. If a message references the phone and none is registered, that
     * line is dropped so no placeholder reaches a parent.
     */
    private fun withInstitutePhone(message: String): String {
        // Messages without the placeholder skip the lookup entirely.
        if (!message.contains(PLACEHOLDER_PHONE)) return message
        // Empty when `sharePref`, the institute details or the phone is missing, or when the phone
        // is only whitespace.
        val phone = sharePref?.instituteDetails?.phone?.trim().orEmpty()
        return if (phone.isNotEmpty()) {
            message.replace(PLACEHOLDER_PHONE, phone)
        } else {
            // Removes every line that contains the placeholder, then trims the end so no trailing
            // blank line is left.
            message.lines()
                .filterNot { PLACEHOLDER_PHONE in it }
                .joinToString("\n")
                .trimEnd()
        }
    }

    fun generateFeeReceiptSMS(feeReceipt: FeeReceiptItem): String {
        // The discount line is appended after rendering, outside the template, and only when the
        // discount is above zero.
        val discount = if (feeReceipt.totalDiscount > 0)
            ("\nDiscount: " + feeReceipt.totalDiscount.getCurrencyFormat()) else ""
        val template = sharePref?.smsTemplate?.feeReceipt
            ?: MessageTemplate.getDefaultTemplate().feeReceipt
        // Start and end dates come from the first fee payment only, and are empty when there are
        // no payments. `MONTH_NAME` is filled only when there is exactly one payment, since
        // several payments give no single month.
        return render(
            template,
            SmsSampleData(
                studentName = feeReceipt.student.name,
                receiptNo = feeReceipt.receiptNo,
                batchName = feeReceipt.batch.batchName,
                instituteName = currentInstituteName,
                paymentDate = feeReceipt.paymentDate.getStringFromDate(DateFormat.DD_MM_YYYY),
                startDate = feeReceipt.feePayments.firstOrNull()?.fromDate?.getStringFromDate(DateFormat.DD_MM_YYYY).orEmpty(),
                endDate = feeReceipt.feePayments.firstOrNull()?.toDate?.getStringFromDate(DateFormat.DD_MM_YYYY).orEmpty(),
                amount = feeReceipt.totalPaid.getCurrencyFormat(),
                monthName = if (feeReceipt.feePayments.size == 1)
                    getMonthNameOfFee(feeReceipt.feePayments.first().fromDate, feeReceipt.feePayments.first().toDate)
                else "",
                paymentMode = feeReceipt.paymentMode.name
            )
        ) + discount
    }


    // ─── Due-fee reminder generators ──────────────────────────────────────────

    fun generateDueFeeSMSFromDueItem(student: data.domain.model.StudentDueItem): String {
        // The first due entry with a positive amount; when none exists, batch, dates and month
        // render empty, but `AMOUNT` still shows `totalPayable`.
        val due = student.dueFeeItemDataList.firstOrNull { it.dueFeeAmount > 0 }
        val template = sharePref?.smsTemplate?.feeReminder
            ?: MessageTemplate.getDefaultTemplate().feeReminder
        // `DUE_DATE` and `DATE_START` both take `dueFromDate`, so they render the same date.
        return render(
            template,
            SmsSampleData(
                studentName = student.name,
                batchName = due?.batchName.orEmpty(),
                instituteName = currentInstituteName,
                dateStart = due?.dueFromDate?.getStringFromDate(DateFormat.DD_MM_YYYY).orEmpty(),
                dateEnd = due?.dueTillDate?.getStringFromDate(DateFormat.DD_MM_YYYY).orEmpty(),
                dueDate = due?.dueFromDate?.getStringFromDate(DateFormat.DD_MM_YYYY).orEmpty(),
                amount = student.totalPayable.getCurrencyFormat(),
                monthName = due?.let { getMonthNameOfFee(it.dueFromDate, it.dueTillDate) }.orEmpty()
            )
        )
    }

    /**
     * The institute name comes from the caller, not from `currentInstituteName`, so it can differ
     * from the loaded institute details.
     */
    fun appLoginMessage(
        studentName: String,
        instituteName: String,
        instituteCode: String,
        password: String,
        androidLink: String,
        iosLink: String
    ): String {
        // As in the other generators, a stored template wins over the default; tokens with no
        // value here, such as `BATCH_NAME`, render as whatever `SmsSampleData` holds by default.
        val template = sharePref?.smsTemplate?.appLogin
            ?: MessageTemplate.getDefaultTemplate().appLogin
        return render(
            template,
            SmsSampleData(
                studentName = studentName,
                instituteName = instituteName,
                instituteCode = instituteCode,
                password = password,
                androidLink = androidLink,
                iosLink = iosLink
            )
        )
    }

    /** The stored birthday text, rendered for [studentName] and the institute. */
    fun generateBirthdayMessage(studentName: String): String {
        // Only the student and institute names are supplied; any other token in the birthday text
        // gets the `SmsSampleData` defaults.
        val template = sharePref?.smsTemplate?.birthday
            ?: MessageTemplate.getDefaultTemplate().birthday
        return render(template, SmsSampleData(studentName = studentName, instituteName = currentInstituteName))
    }

}

/**
 * Login-details message built by [SmsGenerator.appLoginMessage]; the student
 * name is trimmed and missing values are passed as empty strings.
 */
fun loginDetailsMessage(
    instituteName: String?,
    androidAppUrl: String,
    iosAppUrl: String,
    instituteCode: String?,
    password: String?,
    studentName: String = "",
): String = SmsGenerator.appLoginMessage(
    studentName = studentName.trim(),
    instituteName = instituteName.orEmpty(),
    instituteCode = instituteCode.orEmpty(),
    password = password.orEmpty(),
    androidLink = androidAppUrl,
    iosLink = iosAppUrl,
)
