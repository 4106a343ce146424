/*
 * Loads the signed-in student's issued certificates and the certificate art designs, then on
 * request renders one certificate to HTML, converts it to PDF and shows or saves it. load starts
 * two independent coroutines. One fills items and the failed flag. The other replaces the designs
 * list only when the request succeeds. open looks up the certificate in the current state and uses
 * the opening field so only one PDF is generated at a time. It passes html's output to the
 * document repository. html uses the art layout when designId matches a loaded design, otherwise
 * the plain layout with c.design.
 */
package ui.certificate

import androidx.lifecycle.viewModelScope
import data.domain.model.CertDesign
import data.domain.model.Certificates
import data.domain.model.InstituteType
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.FileType
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.saveFileToDownloadFolder
import repository.CertificateRepository
import repository.DocumentRepository
import repository.GivenCertificateDto
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.scert_failed
import ui.common.PdfReader
import utils.BaseViewModel
import utils.SharePref
import utils.documentHelper.ArtCertificateDoc
import utils.documentHelper.CertificateDoc
import utils.documentHelper.CertificatePage
import utils.documentHelper.InstituteDetails
import utils.studentProfile

class StudentCertificatesViewModel(
    private val certificateRepository: CertificateRepository,
    val documentRepository: DocumentRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<StudentCertificatesUiState>(StudentCertificatesUiState()) {

    /**
     * Seeded from designs cached in preferences so html can pick an art layout before the network
     * refresh finishes.
     */
    private var designs: List<CertDesign> = sharePref.certDesigns?.designs ?: emptyList()

    val interActor: StudentCertificatesInterActor = object : StudentCertificatesInterActor {
        override val navigator: Navigator = this@StudentCertificatesViewModel.navigator

        override fun retry() = load()

        override fun open(certificateId: Int) {
            val dto = currentState.items.firstOrNull { it.certificateId == certificateId }
                ?: return
            // A tap on any certificate is ignored while another one is still being generated.
            if (currentState.opening != null) return
            track("student_certificate_open")
            updateState { it.copy(opening = certificateId) }
            viewModelScope.launch {
                val bytes = runCatching {
                    // Waits for the first non-LOADING emission; a thrown error or a non-success
                    // status leaves bytes null, which shows the failure toast.
                    documentRepository.generatePdfFile(html(dto), false).first { it.status != Status.LOADING }
                        .let { if (it.status == Status.SUCCESS) it.data else null }
                }.getOrNull()
                updateState { it.copy(opening = null) }
                if (bytes == null) {
                    Toast.show(ToastData(getString(Res.string.scert_failed), ToastType.Error))
                    return@launch
                }
                // Runs of non-alphanumeric characters become one underscore, e.g. number "A/12 b"
                // gives "Certificate_A_12_b".
                val name = "Certificate_${dto.number.replace(Regex("[^A-Za-z0-9]+"), "_")}"
                // When the viewer reports it could not show the PDF, the bytes are saved to the
                // downloads folder instead.
                if (!PdfReader.showDocument(bytes, name)) {
                    saveFileToDownloadFolder(bytes, name, FileType.PDF, false) { }
                }
            }
        }
    }

    init {
        analyticsService.setCurrentScreen("student_certificates")
        load()
    }

    private fun load() {
        // With no student profile nothing is fetched; only the loading flag is cleared, so items
        // and failed keep their previous values.
        val sid = sharePref.currentUser.studentProfile?.studentId ?: run {
            updateState { it.copy(isLoading = false) }
            return
        }
        updateState { it.copy(isLoading = true, failed = false) }
        viewModelScope.launch {
            val list = runCatching { certificateRepository.mine(sid).first { it.status != Status.LOADING } }
                .getOrNull()?.takeIf { it.status == Status.SUCCESS }?.data
            // failed is true only when the request threw or ended without success; a successful
            // empty list is not a failure.
            updateState { it.copy(isLoading = false, items = list ?: emptyList(), failed = list == null) }
        }
        viewModelScope.launch {
            // On any failure the current designs are kept, so a refresh never empties the list.
            designs = runCatching { certificateRepository.designs().first { it.status != Status.LOADING } }
                .getOrNull()?.takeIf { it.status == Status.SUCCESS }?.data?.designs ?: designs
        }
    }

    private fun institute(): InstituteDetails {
        val me = sharePref.currentUser.studentProfile
        // Missing profile fields become empty strings, and the fifth argument is always empty.
        return InstituteDetails(me?.instituteImage ?: "", me?.instituteName ?: "",
            me?.instituteAddress ?: "", me?.institutePhone ?: "", "")
    }

    /** Builds the printable HTML document of a given certificate. */
    fun html(c: GivenCertificateDto): String {
        // Blank lang falls back to "en"; type is null when the stored name matches no
        // InstituteType entry.
        val lang = c.str("lang").ifBlank { "en" }
        val type = InstituteType.entries.firstOrNull { it.name == c.str("type") }
        val (title, lead, sentence) = Certificates.text(c.kind, type, lang)
        // The sentence is split around "{for}" with c.forLine placed between the parts, e.g.
        // "completed {for} well" gives "completed " and " well"; without the placeholder the whole
        // sentence comes first and the tail is empty.
        val i = sentence.indexOf("{for}")
        val page = CertificatePage(
            c.str("name"), c.str("parentLine"),
            if (i >= 0) sentence.substring(0, i) else sentence,
            c.forLine,
            if (i >= 0) sentence.substring(i + "{for}".length) else "",
            c.number, c.str("date").ifBlank { c.issuedOn },
        )
        // Signatures are stored "|"-joined; blank pieces are dropped, so "A||B" gives two
        // signatures.
        val signatures = c.str("signatures").split("|").filter { it.isNotBlank() }
        val docTitle = c.str("title").ifBlank { title }
        val art = designs.firstOrNull { it.id == c.designId }
        return if (art != null)
            ArtCertificateDoc.document(institute(), art, docTitle, lead, lang, signatures, listOf(page))
        else
            CertificateDoc.document(institute(), c.design, docTitle, lead, lang, signatures, listOf(page))
    }
}
