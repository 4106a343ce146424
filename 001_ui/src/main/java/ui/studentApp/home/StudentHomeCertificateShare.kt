/*
 * Resolves the localized share caption and the fallback error text. It then collects the PNG
 * generation flow for the given HTML with a certificate collector, which shares or reports the
 * result.
 */
package ui.studentApp.home

import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_app_certificate_caption
import lorriza.composeapp.generated.resources.student_app_certificate_failed

internal class StudentHomeCertificateShare(
    private val viewModel: StudentHomeViewModel,
    private val studentName: String,
    private val monthLabel: String,
    private val html: String,
    private val month: LocalDate
) {
    /**
     * Both strings are looked up once, before the flow is collected, and are passed to the
     * collector as fixed values for every emitted state.
     */
    suspend fun run() {
        val shareCaption = getString(
            Res.string.student_app_certificate_caption,
            studentName, monthLabel
        )
        val certificateError = getString(Res.string.student_app_certificate_failed)
        viewModel.documentRepository.generatePngFile(html).collect(
            StudentHomeCertificateCollector(viewModel, month, shareCaption, certificateError)
        )
    }
}
