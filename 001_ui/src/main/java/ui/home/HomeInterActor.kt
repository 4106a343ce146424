/*
 * Declares every action the Home screen can ask for, each returning Unit. Callback classes in this
 * package, such as InviteParents or SetupStep, hold one HomeInterActor and turn a single method
 * into a plain Kotlin function value, so UI code can take them without knowing the interactor.
 */
package ui.home

import ui.attendance.tab.AttendanceSection
import ui.home.model.HomeNeed
import ui.home.model.HomeTab
import ui.home.model.JobKind
import ui.home.model.TryHint
import ui.institute.InstituteSection
import ui.revenue.RevenueSection
import utils.BaseInterActor
import utils.User

interface HomeInterActor : BaseInterActor {
    fun openJob(job: JobKind)
    fun openTab(tab: HomeTab)
    /**
     * OpenInstituteSection forwards its InstituteSection here.
     */
    fun openSection(section: InstituteSection)
    fun openRevenueSection(section: RevenueSection)
    fun openAttendanceSection(section: AttendanceSection)
    fun markBatch(batchId: Int)
    fun openAcademy()
    fun openAllBatchesToMark()
    fun openNeed(need: HomeNeed)
    fun openStudent(studentId: Int)
    fun openAllPayments()
    fun openTry(hint: TryHint)
    fun dismissTry(hint: TryHint)
    fun openSearch()
    fun openBell()
    fun onResume()
    fun dismissUpdate()
    fun openUpdate()
    fun openWhatsNew()
    /**
     * Reached through the RefreshSubscription callback.
     */
    fun refreshSubscription()
    fun openPlan()
    fun logout()
    /**
     * SetupStep passes its String argument straight through as stepKey.
     */
    fun setupStep(stepKey: String)
    fun inviteParents()
    fun openQuickAdd(open: Boolean)
    fun memberSignIn(asStaff: Boolean)
    fun memberConfirm(confirmed: Boolean)
    fun memberOwnInstitute()
    fun quickAdd(item: QuickAdd)
    fun openAccounts(open: Boolean)
    fun switchAccount(user: User)
    fun removeAccount(user: User)
    fun addAccount()
    /**
     * CreateOwnAccount calls this with no arguments.
     */
    fun createOwnAccount()
    fun giveWork(batchId: Int, classwork: Boolean)
}
