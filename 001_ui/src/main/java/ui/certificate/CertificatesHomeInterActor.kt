package ui.certificate

import utils.BaseInterActor

/** The certificates hub's actions: pick a purpose or design, reopen a past issue, reload on resume. */
interface CertificatesHomeInterActor : BaseInterActor {
    fun purpose(label: String)
    fun allDesigns()
    fun useDesign(id: String)
    fun openHistory(h: CertHistory)
    fun onResume()
}
