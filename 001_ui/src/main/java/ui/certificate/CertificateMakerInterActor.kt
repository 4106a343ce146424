package ui.certificate

import utils.BaseInterActor

/**
 * Every method has an empty default, so an implementer overrides only the actions it handles; any
 * other call does nothing.
 */
interface CertificateMakerInterActor : BaseInterActor {
    fun openGallery() {}

    /** Text and option edits. */
    fun setKind(kind: String) {}
    fun setFor(text: String) {}
    fun setTitle(text: String) {}
    fun setDesign(design: String) {}
    fun setLang(lang: String) {}
    fun setSignature(index: Int, text: String) {}
    fun setPrefix(text: String) {}
    fun setDate(text: String) {}
    fun toggleShowInApp() {}

    /** Move to the previous / next certificate. */
    fun step(by: Int) {}

    /** Open one bottom sheet by id, or close it with null. */
    fun openSheet(id: String?) {}

    fun pickGroup(batchId: Int) {}
    fun toggleStudent(id: Int) {}

    /** Retry loading the preview. */
    fun retryPreview() {}

    fun sendWhatsApp() {}

    fun printPdf() {}

    fun saveToPhone() {}

    fun onResume() {}
}
