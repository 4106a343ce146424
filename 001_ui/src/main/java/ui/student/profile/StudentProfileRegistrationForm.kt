/*
 * Builds the HTML for a student's registration form from the view model's current state and
 * renders it to PNG or PDF bytes. Batch and fee data are mapped once into regBatches, which both
 * templates share. The classic family goes through HtmlTemplates.page, and any other family goes
 * through DocFamilyPages.registration. The resulting flow is handed to RegistrationFormCollector,
 * which handles loading, delivery and errors.
 */
package ui.student.profile

import data.localDb.enumPackage.Gender
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.registration_form
import utils.DateFormat
import utils.getCurrencyFormat
import utils.getStringFromDate
import utils.newLocalDate
import utils.documentHelper.AssignedBatchDetails
import utils.documentHelper.AssignedFeeDetails
import utils.documentHelper.DocDetails
import utils.documentHelper.DocFamilyPages
import utils.documentHelper.HtmlTemplates
import utils.documentHelper.StudentDetails
import utils.documentHelper.batchWiseFeeDetails
import utils.documentHelper.docFamily
import utils.documentHelper.studentProfileDetails

suspend fun StudentProfileViewModel.generateRegistrationForm(interActor: StudentProfileInterActor) {
    val registrationFormTitle = getString(Res.string.registration_form)
    // Each fee row takes its start date from its batch's joinDate, so all fees of one batch show
    // the same date, and each amount becomes a currency-formatted string.
    val regBatches = this.currentState
        .batchList.map { batch ->
            AssignedBatchDetails(
                batchName = batch.batchName,
                feeDetails = batch.feeDetails.map { fee ->
                    AssignedFeeDetails(
                        feeLabel = fee.feeCategoryName,
                        feeType = fee.feeType.name,
                        amount = fee.feeAmount.getCurrencyFormat(),
                        startDate = batch.joinDate.getStringFromDate(
                            DateFormat.DD_MMM_YYYY
                        )
                    )
                }
            )
        }
    val regFamily = sharePref.docFamily()
    val htmlData =
        if (regFamily.isClassic())
            // Missing student fields fall back to empty text or Gender.Male, but
            // studentProfileDetails still needs a non-null student. Batch names are joined with a
            // bare comma, so batches A and B give "A,B". The header date is today's date.
            HtmlTemplates.page(
                institute = sharePref.instituteDetails,
                student = StudentDetails(
                    profileUrl = this.currentState.student?.pic ?: "",
                    name = this.currentState.student?.name ?: "",
                    fatherName = this.currentState.student?.father ?: "",
                    rollNo = this.currentState.student?.rollNumber?.toString() ?: "",
                    gender = this.currentState.student?.gender ?: Gender.Male,
                    phone = this.currentState.student?.mobileT ?: "",
                    batch = this.currentState.batchList.joinToString(
                        separator = ","
                    ) { it.batchName }
                ),
                doc = DocDetails(
                    title = registrationFormTitle,
                    date = newLocalDate().getStringFromDate(DateFormat.EEEE_DD_MMM_YYYY),
                    isRed = false
                ),
                studentProfileDetails(this.currentState.student!!),
                batchWiseFeeDetails(
                    regBatches
                )
            )
        else
            DocFamilyPages.registration(
                family = regFamily,
                institute = sharePref.instituteDetails,
                title = registrationFormTitle,
                date = newLocalDate().getStringFromDate(DateFormat.EEEE_DD_MMM_YYYY),
                student = this.currentState.student!!,
                batches = regBatches
            )

    // isPNG picks the renderer here, and the collector reads the same flag to decide how the bytes
    // are delivered.
    val flow = if (sharePref.isPNG)
        documentRepository.generatePngFile(htmlContent = htmlData)
    else
        documentRepository.generatePdfFile(htmlContent = htmlData)
    // collect suspends until the flow completes, so this function returns only after every emitted
    // state has been handled.
    flow.collect(
        RegistrationFormCollector(this, interActor, registrationFormTitle)
    )
}
