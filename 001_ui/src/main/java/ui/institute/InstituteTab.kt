package ui.institute

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ins_sec_admissions
import lorriza.composeapp.generated.resources.ins_tab
import ui.admission.AdmissionScreen
import ui.admission.AdmissionViewModel
import ui.batch.BatchesScreen
import ui.batch.BatchesViewModel
import ui.enquiry.EnquiriesScreen
import ui.enquiry.EnquiriesViewModel
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.kit.KitListHeader
import ui.kit.LocalInTab
import ui.kit.LocalListHeader
import ui.staff.StaffListScreen
import ui.staff.StaffListViewModel
import ui.student.StudentsScreen
import ui.student.StudentsViewModel

// Institute ট্যাব — Students, Staff, Batches, Enquiries ও Admissions সেকশন একটি সেকশন-সুইচার দিয়ে দেখায়।
// প্রতিটি সেকশন নিজের Koin ViewModel ও স্ক্রিন ব্যবহার করে। কাঠামো `InstituteTabFrame`-এ থাকে।

/**
 * বর্তমান সেকশন রেন্ডার করে। দেওয়া সেকশন তালিকায় না থাকলে প্রথম সেকশনে ফল ব্যাক করে;
 * কোনো সেকশন না থাকলে কিছুই রেন্ডার করে না।
 */
@Composable
fun InstituteTab(section: InstituteSection, onSection: (InstituteSection) -> Unit) {
    val vm = koinViewModel<InstituteViewModel>()
    val inter by vm.uiState.collectAsState()
    val sections = inter.sections
    // The elvis applies only to the fallback: an unknown section falls back to the first one, and
    // an empty list returns before the effect or any UI is composed.
    val shown = if (section in sections) section else sections.firstOrNull() ?: return

    // দেখানো সেকশন বদলালে অপেক্ষমাণ সংখ্যা রিফ্রেশ করে।
    LaunchedEffect(shown) { vm.interActor.refreshWaiting() }

    InstituteTabFrame(sections, shown, inter.waiting, onSection) {
        // Each branch resolves its ViewModel from Koin only while that section is shown, so hidden
        // sections create no ViewModel here.
        when (shown) {
            InstituteSection.Students -> {
                val vmS = koinViewModel<StudentsViewModel>()
                val s by vmS.uiState.collectAsState()
                StudentsScreen(s, vmS.interActor)
            }
            InstituteSection.Staff -> {
                val vmS = koinViewModel<StaffListViewModel>()
                val s by vmS.uiState.collectAsState()
                StaffListScreen(s, vmS.interActor)
            }
            InstituteSection.Batches -> {
                val vmS = koinViewModel<BatchesViewModel>()
                val s by vmS.uiState.collectAsState()
                BatchesScreen(s, vmS.interActor)
            }
            InstituteSection.Enquiries -> {
                val vmS = koinViewModel<EnquiriesViewModel>()
                val s by vmS.uiState.collectAsState()
                EnquiriesScreen(s, vmS.getInterActor())
            }
            InstituteSection.Admissions -> {
                val vmS = koinViewModel<AdmissionViewModel>()
                val s by vmS.uiState.collectAsState()
                AdmissionScreen(s, vmS.interActor)
            }
        }
    }
}

/**
 * সেকশন পিল সহ একটি [KitListHeader] বানিয়ে [LocalListHeader] ও [LocalInTab] দিয়ে [content] রেন্ডার করে।
 * [waiting] প্রতিটি সেকশনের অপেক্ষমাণ সংখ্যা দেয়।
 */
@Composable
fun InstituteTabFrame(
    sections: List<InstituteSection>,
    shown: InstituteSection,
    waiting: Map<InstituteSection, Int> = emptyMap(),
    onSection: (InstituteSection) -> Unit = {},
    content: @Composable () -> Unit,
) {
    val header = KitListHeader(
        title = stringResource(Res.string.ins_tab),
        pills = { SectionPills(sections, shown, waiting, onSection) }
    )

    CompositionLocalProvider(
        LocalListHeader provides header,
        LocalInTab provides true,
        content = content,
    )
}

/**
 * প্রতিটি সেকশনের জন্য একটি পিল; নির্বাচিত নয় এমন সেকশনে অপেক্ষমাণ সংখ্যা ব্যাজ হিসেবে দেখায়।
 */
@Composable
private fun SectionPills(sections: List<InstituteSection>, selected: InstituteSection, waiting: Map<InstituteSection, Int>, onSection: (InstituteSection) -> Unit) {
    val text = rememberTerminology()
    // Labels keep the order of sections, so a tab index maps straight back to sections[index] in
    // onSelect.
    val labels = sections.map { timberTab ->
        val label = when (timberTab) {
            InstituteSection.Students -> text.students
            InstituteSection.Staff -> text.staff
            InstituteSection.Batches -> text.batches
            InstituteSection.Enquiries -> text.enquiries
            // Admissions takes its label from a string resource; the other sections use the
            // terminology set.
            InstituteSection.Admissions -> stringResource(Res.string.ins_sec_admissions)
        }
        // The selected section always shows a badge of 0. A section missing from waiting also gets
        // 0.
        KitBarTab(label = label, waiting = if (timberTab == selected) 0 else (waiting[timberTab] ?: 0))
    }
    // When called from InstituteTab, selected is always in sections, so indexOf is never -1.
    KitBarTabs(tabs = labels, selected = sections.indexOf(selected), onSelect = { index -> onSection(sections[index]) })
}
