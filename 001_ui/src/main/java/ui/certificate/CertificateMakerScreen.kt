/*
 * Builds the certificate maker page from CertificateMakerUiState: a preview on top, the choices
 * that shape it below, and an action bar under the scrolling area. Each input reports its change
 * through its own CertificateMakerInterActor setter. The screen keeps no state of its own apart
 * from scroll positions and the decoded preview image. The preview shows whatever uiState.preview
 * and previewState hold, so what the interactor produces after a change is what appears. The
 * students sheet opens when uiState.sheet equals "students" and closes when it is null.
 */
package ui.certificate

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cert_date
import lorriza.composeapp.generated.resources.cert_design
import lorriza.composeapp.generated.resources.cert_for_line
import lorriza.composeapp.generated.resources.cert_groups
import lorriza.composeapp.generated.resources.cert_kind
import lorriza.composeapp.generated.resources.cert_language
import lorriza.composeapp.generated.resources.cert_number_prefix
import lorriza.composeapp.generated.resources.cert_preview_failed
import lorriza.composeapp.generated.resources.cert_print_pdf
import lorriza.composeapp.generated.resources.cert_save_to_file
import lorriza.composeapp.generated.resources.cert_send_whatsapp
import lorriza.composeapp.generated.resources.cert_show_in_app
import lorriza.composeapp.generated.resources.cert_signature_n
import lorriza.composeapp.generated.resources.cert_students
import lorriza.composeapp.generated.resources.cert_title_optional
import lorriza.composeapp.generated.resources.certg_retry
import lorriza.composeapp.generated.resources.certg_title
import lorriza.composeapp.generated.resources.cm_pick_students_first
import lorriza.composeapp.generated.resources.cmh_title
import ui.common.DisposableEffectOnResume
import ui.common.LorrizaInputField
import ui.common.ScreenLayout
import ui.kit.KitChip
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.KitTextButton
import ui.kit.KitTopBar
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

/** The languages the certificate texts come in. */
private val CERT_LANGS = listOf("en", "hi", "gu")

/**
 * The certificate maker: a live preview of the current student's certificate, the choices that
 * shape it, the students it is for, and the PDF, save and WhatsApp actions.
 */
@Composable
fun CertificateMakerScreen(uiState: CertificateMakerUiState, interActor: CertificateMakerInterActor) {
    // A design picked in the gallery is taken over when the maker shows again.
    DisposableEffectOnResume { interActor.onResume() }
    ScreenLayout {
        // The middle Box takes weight(1f), so only the choices scroll and the action buttons stay
        // fixed at the bottom.
        Column(Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.cmh_title),
                onBack = interActor::backPress,
                subtitle = stringResource(Res.string.cert_students, uiState.students.size),
            )
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                Column(
                    Modifier.pageWidth(720.dp).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The preview comes first, so it stays above the choices that change it.
                    MakerPreview(uiState, interActor)
                    // The current student, with steps to the previous and next one.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The step direction goes to the interactor, and this screen does not
                        // bound it. The label is one-based: index 0 of 5 students reads "Name
                        // (1/5)". With no current student, it shows the pick-students prompt
                        // instead.
                        KitTextButton("‹") { interActor.step(-1) }
                        Text(
                            uiState.current?.let { "${it.name} (${uiState.index + 1}/${uiState.students.size})" }
                                ?: stringResource(Res.string.cm_pick_students_first),
                            Modifier.weight(1f),
                            color = LorrizaAppTheme.colors.textColorDark,
                            style = LorrizaAppTheme.textStyles.medium.small,
                        )
                        KitTextButton("›") { interActor.step(1) }
                    }
                    Label(stringResource(Res.string.cert_kind))
                    // The kinds list comes from state, and the chip equal to uiState.kind is
                    // selected.
                    Chips(uiState.kinds, uiState.kind, interActor::setKind)
                    LorrizaInputField(label = stringResource(Res.string.cert_for_line), value = uiState.forLine, modifier = Modifier.fillMaxWidth(), onValueChange = interActor::setFor)
                    LorrizaInputField(label = stringResource(Res.string.cert_title_optional), value = uiState.title, modifier = Modifier.fillMaxWidth(), onValueChange = interActor::setTitle)
                    Label(stringResource(Res.string.cert_design))
                    // The current design is added to the design ids and duplicates are removed, so
                    // a design picked in the gallery but missing from designs still gets a
                    // selected chip. For example, designs [a, b] with design c gives [a, b, c],
                    // while design b gives [a, b].
                    Chips((uiState.designs.map { it.id } + uiState.design).distinct(), uiState.design, interActor::setDesign)
                    KitTextButton(stringResource(Res.string.certg_title), interActor::openGallery)
                    Label(stringResource(Res.string.cert_language))
                    // The chips show the raw language codes from CERT_LANGS as their labels.
                    Chips(CERT_LANGS, uiState.lang, interActor::setLang)
                    // One field per signature slot. The index goes to setSignature so only that
                    // slot changes, and labels count from 1.
                    uiState.signatures.forEachIndexed { i, text ->
                        LorrizaInputField(label = stringResource(Res.string.cert_signature_n, i + 1), value = text, modifier = Modifier.fillMaxWidth()) {
                            interActor.setSignature(i, it)
                        }
                    }
                    LorrizaInputField(label = stringResource(Res.string.cert_number_prefix), value = uiState.prefix, modifier = Modifier.fillMaxWidth(), onValueChange = interActor::setPrefix)
                    // The date is free text, and nothing on this screen parses or checks it.
                    LorrizaInputField(label = stringResource(Res.string.cert_date), value = uiState.date, modifier = Modifier.fillMaxWidth(), onValueChange = interActor::setDate)
                    // The chip acts as an on/off toggle, selected while showInApp is true.
                    KitChip(stringResource(Res.string.cert_show_in_app), uiState.showInApp, onClick = interActor::toggleShowInApp)
                    // The students sheet: groups to fill the list from, and each candidate to
                    // take in or leave out.
                    KitTextButton(stringResource(Res.string.cert_students, uiState.students.size)) {
                        // Tapping again while the sheet is open sends null, which closes it.
                        interActor.openSheet(if (uiState.sheet == "students") null else "students")
                    }
                    if (uiState.sheet == "students") {
                        Label(stringResource(Res.string.cert_groups))
                        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The selected chip is matched by name, but a tap sends batchId. Two
                            // groups with the same name would both show as selected.
                            uiState.groups.forEach { g -> KitChip(g.name, g.name == uiState.group) { interActor.pickGroup(g.batchId) } }
                        }
                        uiState.candidates.forEach { st ->
                            val id = st.studentId ?: return@forEach
                            // A chip is selected when that id is already among the chosen
                            // students. The check scans the whole students list for each
                            // candidate.
                            KitChip(st.name, uiState.students.any { it.studentId == id }, Modifier.fillMaxWidth()) { interActor.toggleStudent(id) }
                        }
                    }
                }
            }
            Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only the WhatsApp button is disabled while isMaking is true. Print and save stay
                // tappable.
                KitPrimaryButton(stringResource(Res.string.cert_send_whatsapp), enabled = !uiState.isMaking, onClick = interActor::sendWhatsApp)
                KitSecondaryButton(stringResource(Res.string.cert_print_pdf), interActor::printPdf)
                KitSecondaryButton(stringResource(Res.string.cert_save_to_file), interActor::saveToPhone)
            }
        }
    }
}

/** The rendered certificate of the current student, a spinner while it is made, a retry when it failed. */
@Composable
private fun MakerPreview(uiState: CertificateMakerUiState, interActor: CertificateMakerInterActor) {
    // The preview is decoded again only when uiState.preview changes. A null preview gives no
    // image.
    val bitmap = remember(uiState.preview) { uiState.preview?.let(::decodePreview) }
    // The width sets the height through the ratio: 360dp wide gives about 254.5dp tall. The
    // background fills the box while there is no image.
    Box(
        Modifier.fillMaxWidth().aspectRatio(1.4142857f).background(LorrizaAppTheme.colors.surfaceVariant),
        contentAlignment = Alignment.Center,
    ) {
        // The image is drawn first and the state overlay goes on top in the same Box. An earlier
        // preview stays visible under the spinner or the failure text.
        if (bitmap != null) Image(bitmap, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
        // Ready adds nothing over the image. Making shows a spinner, and Failed shows the error
        // text with a retry.
        when (uiState.previewState) {
            CertPreview.Making -> CircularProgressIndicator(color = LorrizaAppTheme.colors.primary)
            CertPreview.Failed -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(Res.string.cert_preview_failed), color = LorrizaAppTheme.colors.error, style = LorrizaAppTheme.textStyles.normal.small)
                KitTextButton(stringResource(Res.string.certg_retry), interActor::retryPreview)
            }
            CertPreview.Ready -> Unit
        }
    }
}

/**
 * A small caption in the light text colour, placed above each group of chips.
 */
@Composable
private fun Label(text: String) =
    Text(text, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)

/** One chip a value, the chosen one selected. */
@Composable
private fun Chips(values: List<String>, chosen: String, onPick: (String) -> Unit) =
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A chip is selected by plain string equality, so a chosen value missing from values
        // leaves every chip unselected.
        values.forEach { v -> KitChip(v, v == chosen) { onPick(v) } }
    }
