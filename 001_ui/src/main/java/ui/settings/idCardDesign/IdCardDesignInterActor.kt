/*
 * Declares the actions the ID card design screen can receive. These cover choosing the card kind,
 * the people, the batches and the design, editing fields, colour and the back side, and
 * previewing, generating, stopping and navigating. The interface itself imposes no call order.
 */
package ui.settings.idCardDesign

import utils.IdCardDesign
import utils.documentHelper.IdCardField

interface IdCardDesignInterActor {
        fun setKind(kind: IdCardKind)

        fun setWho(who: IdCardFor)
        fun toggleBatch(batchId: Int)
        fun allBatches()

        fun selectDesign(design: IdCardDesign)

        fun make(way: IdCardWay)

        fun stop()

        fun backPress()

        fun setPicked(ids: Set<Int>)

        fun toggleField(field: IdCardField)

        fun setColor(color: String?)

        fun setBack(on: Boolean)

        fun setBackNote(note: String)

        fun loadPreview(design: IdCardDesign, back: Boolean)

        fun openPerson(id: Int)
    }
