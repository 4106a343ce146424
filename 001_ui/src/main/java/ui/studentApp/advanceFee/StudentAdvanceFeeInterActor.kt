/*
 * Actions the advance-fee screen sends to its view model; each section index addresses the state's
 * section list.
 */
package ui.studentApp.advanceFee

import utils.BaseInterActor

interface StudentAdvanceFeeInterActor : BaseInterActor {
    fun incrementPeriods(sectionIndex: Int)
    fun decrementPeriods(sectionIndex: Int)
    fun toggleInstallment(sectionIndex: Int, installmentId: Int)
    fun toggleOneTime(sectionIndex: Int)
    fun pay()
}
