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
    val type = InstituteType.MARTIAL_ARTS
    // Builds a Student where only id and name vary; yearlyTarget reuses id, so the sample students
    // differ there too.
    fun st(id: Int, name: String) = Student(
        id = id, uniqueId = null, name = name, fatherName = "Ajay Chauhan", grNumber = null,
        profilePhotoLink = null, gender = Gender.Male, birthDate = "", phone = "", address = null,
        joinStudentDate = null, joinStudentBatch = null, yearlyGoal = null, yearlyTarget = id,
        parentPhoneNumbers = null, activeCloseStatus = ActiveCloseStatus.Active, startFrom = "",
        leftReason = null, certificateWordsVersion = 0L
    )

    // Each name becomes the output file name, with "_dark" appended in the dark pass.
    val scenes = listOf<Pair<String, @Composable () -> Unit>>(
        // 1. Design the certificate: kind, pattern and the belt.
        "01_maker_martial" to {
            // Kinds and signers come from the same institute type and signature language set in
            // this state, so the lists match the chosen type.
            CertificateMakerScreen(
                state = CertificateMakerUiState(
                    students = listOf(st(1, "Vihaan Chauhan"), st(2, "Riya Patel")),
                    instituteType = type,
                    kinds = Certificates.kindsFor(type),
                    selectedKindKey = "level",
                    extraVal = "Yellow belt",
                    pattern = "bright",
                    signatureLang = "en",
                    signers = Certificates.signaturesFor(type, "en"),
                    headText = "SKD",
                    issueDate = "25-11-2026",
                    preset = CertPreview.Making
                ),
                actor = fakeInterActor<CertificateMakerInterActor>()
            )
        },
        // 2. Template wording with the words sheet open.
        "02_maker_words_sheet" to {
            // This scene switches to COACHING and "gu", so kinds and signers are rebuilt for that
            // pair rather than reusing scene 1's lists.
            CertificateMakerScreen(
                state = CertificateMakerUiState(
                    students = listOf(st(1, "Riya Patel")),
                    instituteType = InstituteType.COACHING,
                    kinds = Certificates.kindsFor(InstituteType.COACHING),
                    selectedKindKey = "completed",
                    extraVal = "Std 10 Science",
                    pattern = "classic",
                    signatureLang = "gu",
                    signers = Certificates.signaturesFor(InstituteType.COACHING, "gu"),
                    headText = "GC",
                    issueDate = "25-11-2026",
                    lastSaved = "words",
                    preset = CertPreview.Failed
                ),
                actor = fakeInterActor<CertificateMakerInterActor>()
            )
        }
    )

    // Theme is the outer loop, so every light scene renders before any dark one: 01_maker_martial,
    // 02_maker_words_sheet, then their _dark copies.
    listOf(false, true).forEach { dark ->
        val sfx = if (dark) "_dark" else ""
        scenes.forEach { (name, content) ->
            renderToFile(
                name + sfx, "certificates",
                heightDp = 1300, darkTheme = dark,
                user = SampleInstitute.adminUser, delayMillis = 300L
            ) { content() }
        }
    }
}
