/*
 * Receives user actions from the documents settings screens, such as back, retry and option
 * toggles; small callback classes in this package forward single events to its methods.
 */
package ui.settings.documents

import utils.documentHelper.DesignFamily
import utils.documentHelper.ReceiptDesign

interface DocumentsInterActor {
    fun onBack()

    /** Opens the screen for the given document type. */
    fun open(type: DocumentType)

    fun setDocType(type: String)

    fun setDesign(design: ReceiptDesign)

    fun setFamily(family: DesignFamily)

    fun setShowDues(on: Boolean)

    fun setShowLogo(on: Boolean)

    fun setShowSignature(on: Boolean)

    fun setFooterNote(note: String)

    fun loadPreview()

    fun retryPreview()
}
