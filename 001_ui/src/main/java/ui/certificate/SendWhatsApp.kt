package ui.certificate

import kotlinx.coroutines.flow.update
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator

internal suspend fun CertificateMakerViewModel.sendWhatsApp(
    s: CertificateMakerUiState, navigator: Navigator
) {
    val numbers = ensureNumbers(s)
    // Issuing is cleared before the null check, so it is reset even when no numbers come back.
    _uiState.update { it.copy(isMaking = false) }
    if (numbers == null) return
    // Students lacking an id or an issued number get no page.
    val pages = s.students.mapNotNull { st ->
        val sid = st.studentId ?: return@mapNotNull null
        val n = numbers[sid] ?: return@mapNotNull null
        sid to pageFor(s, st, n)
    }.toMap()
    // Stash the render state on the holder and open the share screen.
    CertificateJobHolder.job = (
        CertificateJob(
            // Key built from design, recipient line, date and the sorted issued numbers.
            key = (listOf(s.design, s.forLine.trim(), s.date) + pages.values.map { it.number }.sorted())
                .joinToString("|").hashCode().toString(),
            forLine = s.forLine.trim(),     // the recipient line, used as the share-screen heading
            group = s.group,
            students = s.students.mapNotNull { st -> st.studentId?.let { CertJobStudent(it, st.name, st.rollNumber, st.pic, st.mobileW, st.mobileT) } },
            html = { only, markerWidth -> html(s, pages.filterKeys { only == null || it in only }.values.toList(), markerWidth) },
            showInApp = s.showInApp,
        )
    )
    // Navigation comes after setJob, so the job is already stored when the share screen opens.
    navigator.navigate(NavigationCommand.To(AppScreens.CertificateShareScreen.route))
}
