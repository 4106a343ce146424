/*
 * Builds the HTML for a student's fee summary and turns it into a PDF or PNG byte flow whose
 * states FeeSummaryCollector handles. The summary comes from the collected-fee repository. The
 * document family preference picks the HTML template, and the PNG preference picks the output
 * format.
 */
package ui.student.profile

import org.jetbrains.compose.resources.getString

import platform.toastRes
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fee_summary
import lorriza.composeapp.generated.resources.uxf2_fee_summary_failed

import utils.documentHelper.DocFamilyPages
import utils.documentHelper.HtmlTemplates
import utils.documentHelper.docFamily

internal suspend fun StudentProfileViewModel.generateFeeSummary(interActor: StudentProfileInterActor) {
    val feeSummaryTitle =
        getString(Res.string.fee_summary)
    // A missing summary ends the call with an error toast before any document generation starts.
    val feeSummary = collectedFeeRepository.getStudentFeeSummary(studentId)
        ?: run {
            toastRes(Res.string.uxf2_fee_summary_failed, ToastType.Error)
            return
        }
    val family = sharePref.docFamily()
    // Non-classic families get structured fee data, while the classic page takes the fee summary
    // as one preformatted string.
    val htmlData = if (!family.isClassic()) {
        DocFamilyPages.feeSummary(
            family,
            sharePref.instituteDetails,
            feeSummary.getStudentDetails(),
            feeSummary.getDocDetails(),
            feeSummary.feeSummaryData(),
        )
    } else {
        HtmlTemplates.page(
            sharePref.instituteDetails,
            feeSummary.getStudentDetails(),
            feeSummary.getDocDetails(),
            feeSummary.getFeeSummaryStringForDoc()
        )
    }
    val flow = if (sharePref.isPNG) {
        documentRepository.generatePngFile(htmlData)
    } else {
        documentRepository.generatePdfFile(htmlData)
    }
    flow.collect(
        FeeSummaryCollector(this, feeSummary, interActor, feeSummaryTitle)
    )
}
