/*
 * Holds the plan-selection screen state and turns user actions into state updates and a payment
 * link. Construction seeds the state from the stored admin record. A coroutine then refines the
 * suggested band once the first dashboard summary arrives. The interActor object's actions all
 * write to the same state flow.
 */
package ui.settings.plan

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Navigator
import platform.openUrl
import repository.DashboardRepository
import utils.BaseViewModel
import utils.SharePref
import utils.adminData
import kotlin.math.max
import platform.hostPrefix

class PlanViewModel(
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val dashboardRepository: DashboardRepository,
) : BaseViewModel<PlanUiState>(PlanUiState()) {

    init {
        val admin = sharePref.currentUser.adminData
        val current = admin?.maxStudent ?: 0
        _uiState.update {
            it.copy(
                currentLimit = current,
                expiry = admin?.expiryDate,
                chosen = startAt(current, null),
            )
        }

        // Only the first emitted summary is read. Until it arrives, students stays null and chosen
        // reflects the paid limit alone.
        viewModelScope.launch {
            val summary = dashboardRepository.collectDashboardSummary().first()
            val all = summary.allStudentTotal.active + summary.allStudentTotal.close
            _uiState.update { it.copy(students = all, chosen = startAt(it.currentLimit, all)) }
        }
    }

    /**
     * The trial state suggests the band that fits the account (or the current paid band) —
     * NOT the smallest. Below-current is unreachable; auto-fit past the paid limit is the floor.
     */
    private fun startAt(current: Int, students: Int?): Int {
        // Example: current 120, if counted as paid, with 143 students gives max(150, 130) = 150.
        // Unknown students default to 100.
        val forStudents = students?.let(::roundUp) ?: 100
        val forCurrent = if (PlanPricing.hasPaidPlan(current)) roundUp(current + 1) else 50
        return max(forStudents, forCurrent).coerceIn(50, 1500)
    }

    /** Rounds up to the next multiple of 10, but never below 50. */
    private fun roundUp(n: Int): Int =
        (((n + 10 - 1) / 10) * 10).coerceAtLeast(50)

    val interActor = object : PlanInterActor {
        override val navigator: Navigator get() = this@PlanViewModel.navigator

        override fun choose(students: Int) {
            track("ui2_plan_choose", students.toString())
            // Choosing any count clears unlimited. A count over 1490 still rounds to 1500, which
            // reads as unlimited.
            _uiState.update { it.copy(chosen = roundUp(students).coerceAtMost(1500), unlimited = false) }
        }

        override fun toggleUnlimited() {
            track("ui2_plan_toggle_unlimited")
            // Turning unlimited off caps chosen at 1490, otherwise a chosen of 1500 would keep
            // isUnlimited true.
            _uiState.update { it.copy(unlimited = !it.isUnlimited, chosen = if (it.isUnlimited) it.chosen.coerceAtMost(1490) else it.chosen) }
        }

        override fun showRates(open: Boolean) {
            if (open) track("ui2_plan_rates")
            _uiState.update { it.copy(ratesOpen = open) }
        }

        override fun pay() {
            val s = currentState
            // Bands at or under the current paid limit never open a payment.
            if (s.belowCurrent) return
            track("plan_pay", if (s.isUnlimited) "unlimited" else s.chosen.toString())
            // Nothing opens without an institute code. Unlimited is sent as 1500 rather than the
            // pricing limit of 10000.
            sharePref.currentUser.adminData?.instituteCode?.let { code ->
                val plan = if (s.isUnlimited) 1500 else s.chosen
                openUrl(hostPrefix() + "payments.example/payment/$code?plan=$plan")
            }
        }
    }
}
