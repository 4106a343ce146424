/*
 * Renders the Certificate Maker screen into screenshot files under the "certificates" group, as
 * two fixed scenes. Each scene is a composable lambda that builds a CertificateMakerUiState from
 * sample students, plus the kinds and signatures that Certificates returns for one institute type
 * and language. The fake interactor stands in for the real one. Every scene is drawn as the sample
 * institute's admin user.
 */
package screenshot

import androidx.compose.runtime.Composable
import data.domain.model.Certificates
import data.domain.model.InstituteType
import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import ui.certificate.CertPreview
import ui.certificate.CertificateMakerInterActor
import ui.certificate.CertificateMakerScreen
import ui.certificate.CertificateMakerUiState
import ui.startUp.intro.SampleInstitute

/**
 * Certificate Maker — issue a certificate for one or all students.
 * Each scene is rendered light and dark.
 */
fun certificateScreenshots() {
    // Shared by the first scene's state, kinds and signatures, so those three agree on one
    // institute type.
    val type = InstituteType.MARTIAL_ARTS
    // Builds a Student where only id and name vary; rollNumber reuses id, so the sample students
    // differ there too.
    fun st(id: Int, name: String) = Student(
        studentId = id, pic = null, name = name, father = "Ajay Chauhan", mother = null,
        dob = null, gender = Gender.Male, mobileW = "", mobileT = "", address = null,
        aadharNumber = null, caste = null, schoolName = null, rollNumber = id, standard = null,
        status = ActiveCloseStatus.Active, password = "", lastModified = 0L
    )

    // Each pair holds the file name passed to renderToFile and the content to draw; the list order
    // is the render order within each theme.
    val scenes = listOf<Pair<String, @Composable () -> Unit>>(
        // 1. Design the certificate: kind, pattern and the belt.
        "01_maker_martial" to {
            CertificateMakerScreen(
                uiState = CertificateMakerUiState(
                    students = listOf(st(1, "Vihaan Chauhan"), st(2, "Riya Patel")),
                    type = type,
                    kinds = Certificates.kindsFor(type),
                    kind = "level",
                    forLine = "Yellow belt",
                    design = "bright",
                    lang = "en",
                    signatures = Certificates.signaturesFor(type, "en"),
                    prefix = "SKD",
                    date = "25-11-2026",
                    previewState = CertPreview.Making
                ),
                interActor = fakeInterActor<CertificateMakerInterActor>()
            )
        },
        // 2. Template wording with the words sheet open.
        "02_maker_words_sheet" to {
            // Kinds and signatures here are also looked up with COACHING and "gu", matching the
            // state's own type and lang.
            CertificateMakerScreen(
                uiState = CertificateMakerUiState(
                    students = listOf(st(1, "Riya Patel")),
                    type = InstituteType.COACHING,
                    kinds = Certificates.kindsFor(InstituteType.COACHING),
                    kind = "completed",
                    forLine = "Std 10 Science",
                    design = "classic",
                    lang = "gu",
                    signatures = Certificates.signaturesFor(InstituteType.COACHING, "gu"),
                    prefix = "GC",
                    date = "25-11-2026",
                    sheet = "words",
                    previewState = CertPreview.Failed
                ),
                interActor = fakeInterActor<CertificateMakerInterActor>()
            )
        }
    )

    // Theme is the outer loop, so all light files render before any dark ones: 01_maker_martial,
    // 02_maker_words_sheet, then 01_maker_martial_dark, 02_maker_words_sheet_dark.
    listOf(false, true).forEach { dark ->
        val sfx = if (dark) "_dark" else ""
        // Both scenes share one fixed height of 1300 dp and a 300 ms settle time.
        scenes.forEach { (name, content) ->
            renderToFile(
                name + sfx, "certificates",
                heightDp = 1300, darkTheme = dark,
                user = SampleInstitute.adminUser, settleMs = 300L
            ) { content() }
        }
    }
}
