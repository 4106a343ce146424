/*
 * Turns user actions on the certificate maker into state updates on the view model and calls to
 * its preview, PDF, sharing and tracking helpers. Field edits go through viewModel.change with a
 * copy of the current state, clipping text to fixed lengths, while roster and sheet actions write
 * _uiState directly. Design and language changes regenerate the "for" line only while it still
 * equals the default for the old settings, so typed text survives. onResume applies a design that
 * the gallery opened by openGallery left in CertificateDesignPick.
 */
package ui.certificate

import androidx.lifecycle.viewModelScope
import data.domain.model.Certificates
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator

internal class CertificateMakerInterActorImpl(
    private val viewModel: CertificateMakerViewModel,
) : CertificateMakerInterActor {

    override val navigator: Navigator = viewModel.navigator

    // --- field changes ---------------------------------------------------
    override fun setKind(kind: String) {
        // Unlike setDesign and setLang, this always replaces forLine with the start line for the
        // new kind, discarding custom text.
        viewModel.change { it.copy(kind = kind, forLine = viewModel.startLine(kind, it.type, it.lang)) }
    }

    override fun setFor(text: String) = viewModel.change { it.copy(forLine = text.take(120)) }

    override fun setTitle(text: String) = viewModel.change { it.copy(title = text.take(60)) }

    override fun setDesign(design: String) = viewModel.change { current ->
        val d = current.designs.firstOrNull { it.id == design }
        // An unknown design id, or a design whose kind is not among the offered kinds, keeps the
        // current kind.
        val newKind = d?.kind?.takeIf { it in current.kinds } ?: current.kind
        val newFor = if (newKind != current.kind &&
            current.forLine == viewModel.startLine(current.kind, current.type, current.lang)
        ) viewModel.startLine(newKind, current.type, current.lang) else current.forLine
        // The title is cleared on every design change, including reapplying the same id.
        current.copy(design = design, kind = newKind, title = "", forLine = newFor)
    }

    override fun setLang(lang: String) =
        viewModel.change { current ->
            val oldDefaults = Certificates.signaturesFor(current.type, current.lang)
            // Signatures switch to the new language's defaults only if they still equal the old
            // defaults exactly; edited signatures are kept.
            val signatures =
                if (current.signatures == oldDefaults) Certificates.signaturesFor(current.type, lang)
                else current.signatures
            val forLine =
                if (current.forLine == viewModel.startLine(current.kind, current.type, current.lang)) {
                    viewModel.startLine(current.kind, current.type, lang)
                } else {
                    current.forLine
                }
            current.copy(lang = lang, signatures = signatures, forLine = forLine)
        }

    /**
     * Each signature is capped at 40 characters, and an index outside the list changes nothing
     * because no j matches it.
     */
    override fun setSignature(i: Int, text: String) = viewModel.change { current ->
        current.copy(signatures = current.signatures.mapIndexed { j, v ->
            if (j == i) text.take(40) else v
        })
    }

    /**
     * Uppercasing before the filter keeps lowercase letters, so "ab-12 cd" becomes "AB12CD", then
     * at most 8 characters are kept.
     */
    override fun setPrefix(text: String) = viewModel.change { current ->
        current.copy(prefix = text.uppercase()
            .filter { it in 'A'..'Z' || it in '0'..'9' }
            .take(8))
    }

    override fun setDate(text: String) = viewModel.change { it.copy(date = text.take(30)) }

    // --- roster --------------------------------------------------------
    override fun toggleShowInApp() = viewModel._uiState.update { it.copy(showInApp = !it.showInApp) }

    override fun step(`by`: Int) {
        val n = viewModel.currentState.students.size
        // With zero or one student there is nothing to step to.
        if (n < 2) return
        // Adding n keeps the sum non-negative when stepping back: index 0, by -1, n 3 gives (0 - 1
        // + 3) % 3 = 2.
        viewModel._uiState.update { it.copy(index = (it.index + by + n) % n) }
        viewModel.schedulePreview(0) // stepping refreshes the preview without delay
    }

    override fun openSheet(`id`: String?) {
        viewModel._uiState.update { it.copy(sheet = id) }
    }

    override fun pickGroup(`batchId`: Int) {
        // An unknown batch id returns before tracking or loading anything.
        val group = viewModel.currentState.groups.firstOrNull { it.batchId == batchId } ?: return
        viewModel.track("certificate_pick_class")
        viewModel.viewModelScope.launch { viewModel.pickGroup(group) }
    }

    override fun toggleStudent(`id`: Int) {
        val s = viewModel.currentState
        val on = s.students.any { it.studentId == id }
        val next = if (on) {
            s.students.filter { it.studentId != id }
        } else {
            // rebuilt from the candidates so the roster keeps their order
            s.candidates.filter { c ->
                c.studentId == id || s.students.any { it.studentId == c.studentId }
            }
        }
        // Index resets to 0 so it cannot point past a shrunken roster.
        viewModel._uiState.update { it.copy(students = next, index = 0) }
        viewModel.schedulePreview(300)
    }

    override fun retryPreview() = viewModel.schedulePreview(0)

    override fun printPdf() = viewModel.makePdf(false)

    override fun saveToPhone() = viewModel.makePdf(true)

    override fun sendWhatsApp() {
        val s = viewModel.currentState
        if (!viewModel.ready(s)) return

        viewModel._uiState.update { it.copy(isMaking = true) }
        viewModel.track("certificate_whatsapp", s.students.size.toString())

        // The snapshot s taken before the launch is what gets sent, so edits made meanwhile do not
        // change it.
        viewModel.viewModelScope.launch { viewModel.sendWhatsApp(s, navigator) }
    }

    // --- gallery pick-back ---------------------------------------------
    override fun openGallery() {
        viewModel.track("certificate_gallery_open")
        navigator.navigate(
            NavigationCommand.To(
                AppScreens.CertificateGalleryScreen.route,
                CertificateGalleryViewModel.params(viewModel.currentState.design)
            )
        )
    }

    override fun onResume() {
        CertificateDesignPick.picked?.let { pick ->
            CertificateDesignPick.picked = null
            // The pick is cleared first so it is applied once, and the same design is skipped so
            // setDesign does not clear the title.
            if (pick != viewModel.currentState.design) setDesign(pick)
        }
    }
}
