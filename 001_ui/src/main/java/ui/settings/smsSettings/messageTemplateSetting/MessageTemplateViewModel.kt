/*
 * Lets the user edit the wording of one SMS template type and shows a live preview of the
 * filled-in message. The message type is decoded from the saved-state bundle, and the starting
 * text comes from the template stored in shared preferences. The preview first uses synthetic
 * sample data, then switches to values read from the student, batch, exam and fee repositories
 * once a background load finishes. Each text edit updates the template and the preview together.
 * Saving merges the edited text into the stored template, upserts it through the network
 * repository, and goes back only on success.
 */
package ui.settings.smsSettings.messageTemplateSetting

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.model.ExamParts
import data.domain.model.MessageTemplate
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.ioDispatcher
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_wording_saved
import lorriza.composeapp.generated.resources.uxf_save_failed_kept
import ui.batch.repository.BatchRepository
import ui.exam.partsLine
import ui.settings.smsSettings.common.MessageType
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.SmsGenerator
import utils.SmsSampleData
import utils.addDays
import utils.extractString
import utils.getCurrencyFormat
import utils.getExamMarksString
import utils.getShortMonthName
import utils.getStringFromDate
import utils.instituteAndroidAppUrl
import utils.instituteIosAppUrl
import utils.newLocalDate

/**
 * The bundle must be non-null and hold a MessageType entry name under the MessageType class's
 * simple name. A missing bundle fails on the !! call, and an unknown name makes valueOf throw, so
 * the screen cannot be built without a valid type.
 */
class MessageTemplateViewModel(
    bundle: SavedState?,
    private val sharePref: SharePref,
    private val navigator: Navigator,
    private val networkRepository: NetworkRepository,
    private val studentRepository: StudentRepository,
    private val batchRepository: BatchRepository,
) : BaseViewModel<MessageTemplateUiState>(
    MessageTemplateUiState(
        messageType = bundle!!.extractString(MessageType::class.simpleName.toString())
            .let { MessageType.valueOf(it) },
        smsTemplate = SmsGenerator.getSmsTemplate(
            bundle!!.extractString(MessageType::class.simpleName.toString())
                .let { MessageType.valueOf(it) },
            sharePref.smsTemplate
        ),
    )
) {
    // This holds the same type as uiState.messageType. It exists so that buildSampleDataFromDb can
    // choose which extra rows (exam or fee) to read.
    private val messageType = bundle!!.extractString(MessageType::class.simpleName.toString())
        .let { MessageType.valueOf(it) }

    init {
        // Render an immediate synthetic preview so the screen is never blank,
        // then upgrade the sample data from real DB rows in the background.
        // When the DB can't supply a value for a slot, the synthetic placeholder
        // is kept — every variant always has something to render.
        val initialSample = buildSampleData()
        // The sample data and the preview are set in one update, so the preview always matches the
        // sample it was rendered from.
        _uiState.update {
            it.copy(
                sampleData = initialSample,
                renderedPreview = SmsGenerator.render(it.smsTemplate.smsKeyMsg, initialSample)
            )
        }
        // The render reads it.smsTemplate when this update runs, not when the screen opened. Text
        // the user typed while the database load was running is therefore re-rendered against the
        // real data and is not lost.
        viewModelScope.launch(ioDispatcher) {
            val dbSample = buildSampleDataFromDb(initialSample)
            _uiState.update {
                it.copy(
                    sampleData = dbSample,
                    renderedPreview = SmsGenerator.render(it.smsTemplate.smsKeyMsg, dbSample)
                )
            }
        }
    }

    val interActor: MessageTemplateInterActor = object : MessageTemplateInterActor {
        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        // The text is rendered against whatever sampleData is current. Before the background load
        // completes that is the synthetic set, and the database update later re-renders the same
        // text.
        override fun updateSmsText(text: String) {
            _uiState.update {
                it.copy(
                    smsTemplate = it.smsTemplate.copy(smsKeyMsg = text),
                    renderedPreview = SmsGenerator.render(text, it.sampleData)
                )
            }
        }

        // Only the field for the current message type is replaced in the stored template. For
        // example, saving a Reminder changes feeReminder and leaves registration, exam and the
        // other wordings as they were. Because when is used as an expression, it must cover every
        // MessageType entry.
        override fun saveTemplate() {
            track("ui2_sms_template_save", uiState.value.messageType.name)
            val updatedMessage: MessageTemplate = when (uiState.value.messageType) {
                MessageType.Registration -> sharePref.smsTemplate.copy(registration = uiState.value.smsTemplate.smsKeyMsg)
                MessageType.Reminder -> sharePref.smsTemplate.copy(feeReminder = uiState.value.smsTemplate.smsKeyMsg)
                MessageType.Receipt -> sharePref.smsTemplate.copy(feeReceipt = uiState.value.smsTemplate.smsKeyMsg)
                MessageType.Attendance -> sharePref.smsTemplate.copy(attendance = uiState.value.smsTemplate.smsKeyMsg)
                MessageType.Exam -> sharePref.smsTemplate.copy(exam = uiState.value.smsTemplate.smsKeyMsg)
                MessageType.Enquiry -> sharePref.smsTemplate.copy(enquiry = uiState.value.smsTemplate.smsKeyMsg)
                MessageType.Birthday -> sharePref.smsTemplate.copy(birthday = uiState.value.smsTemplate.smsKeyMsg)
                MessageType.AppLogin -> sharePref.smsTemplate.copy(appLogin = uiState.value.smsTemplate.smsKeyMsg)
            }
            // Each emission of the upsert flow is handled in turn. On success a toast is shown and
            // the screen goes back. On failure an error toast is shown and the user stays on the
            // screen with the edited text still in state.
            viewModelScope.launch {
                networkRepository.upsert(updatedMessage).collect { smsTemplateResult ->
                    when (smsTemplateResult.status) {
                        Status.SUCCESS -> {
                            track("ui2_sms_template_save_done", uiState.value.messageType.name)
                            Toast.show(
                                ToastData(
                                    message = getString(Res.string.uxf2_wording_saved),
                                    type = ToastType.Success
                                )
                            )
                            navigator.navigate(NavigationCommand.Back)
                        }

                        Status.FAILURE -> {
                            track("ui2_sms_template_save_failed", uiState.value.messageType.name)
                            Toast.show(
                                ToastData(
                                    message = getString(Res.string.uxf_save_failed_kept),
                                    type = ToastType.Error
                                )
                            )
                        }

                        // Loading emissions are ignored, so nothing on the screen changes while
                        // the save is in flight.
                        Status.LOADING -> {}
                    }
                }
            }

        }
    }

    // Builds placeholder values so every template variable has something to show. Dates are
    // relative to today: the end date is today plus 30 days and the due date is today plus 5, both
    // formatted as DD_MM_YYYY. The institute name falls back when blank, and the code falls back
    // when null or blank. The app links receive the raw, possibly null, institute code.
    private fun buildSampleData(): SmsSampleData {
        val today = newLocalDate()
        val end = addDays(today, 30)
        val dueDate = addDays(today, 5)
        val instituteName = sharePref.instituteDetails.name.ifBlank { "Your Institute" }
        val instituteCode = sharePref.instituteCode.orEmpty().ifBlank { "ABC123" }
        return SmsSampleData(
            studentName = "Rahul Sharma",
            batchName = "Class 10 - Science",
            instituteName = instituteName,
            date = getStringFromDate(today, DateFormat.DD_MM_YYYY),
            dateStart = getStringFromDate(today, DateFormat.DD_MM_YYYY),
            dateEnd = getStringFromDate(end, DateFormat.DD_MM_YYYY),
            dueDate = getStringFromDate(dueDate, DateFormat.DD_MM_YYYY),
            startDate = getStringFromDate(today, DateFormat.DD_MM_YYYY),
            endDate = getStringFromDate(end, DateFormat.DD_MM_YYYY),
            amount = getCurrencyFormat(1500.0),
            monthName = today.month.getShortMonthName(),
            status = "Present",
            examTopic = "Algebra",
            marks = "85",
            maxMarks = "100",
            remarks = "Excellent",
            marksParts = "Written 68/80 · Oral 17/20",
            grade = "A2",
            paymentMode = "Cash",
            instituteCode = instituteCode,
            password = "4821",
            androidLink = instituteAndroidAppUrl(sharePref.instituteCode),
            iosLink = instituteIosAppUrl(sharePref.instituteCode),
        )
    }

    /**
     * Fill the sample data from the first student in the database, plus the
     * first exam row for Exam and the first payment row for Receipt and
     * Reminder. Only overrides a field when a real value exists — missing
     * slots keep the synthetic placeholder.
     */
    private suspend fun buildSampleDataFromDb(base: SmsSampleData): SmsSampleData {
        // Each step below replaces fields on this copy only when it finds a value, so any slot
        // that fails to load keeps its placeholder.
        var sample = base

        // first() takes only the first emission of the students flow. Any exception becomes null
        // through getOrNull, which leads to the batch-only path below.
        val students = runCatching {
            studentRepository.collectAllStudentsList().first()
        }.getOrNull()
        val firstStudent = students?.firstOrNull()
        // A blank student name keeps the placeholder. The batch comes from the student's first
        // assigned batch, or keeps the placeholder if the student has none.
        if (firstStudent != null) {
            val realName = firstStudent.name.takeIf { it.isNotBlank() } ?: sample.studentName
            // Use the student's first assigned batch, if any.
            val linkedBatch = firstStudent.assignedBatchStudentSearchItem.firstOrNull()
            sample = sample.copy(
                studentName = realName,
                batchName = linkedBatch?.batchName ?: sample.batchName,
            )
        } else {
            // The first batch list is read only when no student exists, so a real batch name can
            // still be shown.
            val firstBatch = runCatching {
                batchRepository.collectBatchesList().first()
            }.getOrNull()?.firstOrNull()
            if (firstBatch != null) {
                sample = sample.copy(batchName = firstBatch.batchName)
            }
        }

        // Exam rows are looked up per student, so this step needs both an Exam type and a student
        // found above.
        if (messageType == MessageType.Exam && firstStudent != null) {
            val latestExam = runCatching {
                studentRepository.collectExamsByStudentId(firstStudent.studentId).first()
            }.getOrNull()?.firstOrNull()
            if (latestExam != null) {
                val rawMarks = latestExam.examMarks
                val rawMax = latestExam.examMaxMarks
                // The grade scale falls back to ExamParts.DEFAULT_GRADES when there is no feature
                // config or no active scale.
                val scale = sharePref.featureConfig?.activeGradeScale()
                    ?: ExamParts.DEFAULT_GRADES
                // Unlike the other fields, the date, marks and max marks are always taken from the
                // exam row. The topic, batch and remarks keep their placeholders when blank, and
                // the grade and marks parts keep theirs when the helpers return null.
                sample = sample.copy(
                    examTopic = latestExam.examTopic.takeIf { it.isNotBlank() } ?: sample.examTopic,
                    date = getStringFromDate(latestExam.examDate, DateFormat.DD_MM_YYYY),
                    marks = rawMarks.getExamMarksString(),
                    maxMarks = rawMax.getExamMarksString(),
                    batchName = latestExam.batchName.takeIf { it.isNotBlank() } ?: sample.batchName,
                    remarks = latestExam.remarks.takeIf { it.isNotBlank() } ?: sample.remarks,
                    grade = ExamParts.grade(rawMarks, rawMax, scale) ?: sample.grade,
                    marksParts = partsLine(
                        ExamParts.parts(latestExam.components), latestExam.componentMarks
                    ) ?: sample.marksParts,
                )
            }
        }

        // Receipt and Reminder share this step, which reads the student's first fee payment row.
        if ((messageType == MessageType.Receipt || messageType == MessageType.Reminder) && firstStudent != null) {
            val latestFee = runCatching {
                studentRepository.collectFeePaymentsByStudentId(firstStudent.studentId).first()
            }.getOrNull()?.firstOrNull()
            if (latestFee != null) {
                // The from and to dates are nullable. A null date leaves both the start/end pair
                // and the dateStart/dateEnd pair at their synthetic values, while the amount is
                // always replaced with the paid amount.
                val fromStr = latestFee.fromDate?.let {
                    getStringFromDate(it, DateFormat.DD_MM_YYYY)
                }
                val toStr = latestFee.toDate?.let { getStringFromDate(it, DateFormat.DD_MM_YYYY) }
                sample = sample.copy(
                    startDate = fromStr ?: sample.startDate,
                    endDate = toStr ?: sample.endDate,
                    dateStart = fromStr ?: sample.dateStart,
                    dateEnd = toStr ?: sample.dateEnd,
                    amount = getCurrencyFormat(latestFee.paidAmount),
                )
            }
        }

        // The returned sample is the synthetic base with every override found applied; if every
        // lookup failed, it equals the base.
        return sample
    }

}
