package ui.certificate

import androidx.lifecycle.viewModelScope
import data.domain.model.CertDesign
import data.domain.model.CertificateSettings
import data.domain.model.Certificates
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.domain.model.Student
import data.localDb.enumPackage.Gender
import data.network.Status
import navigation.Navigator
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import androidx.savedstate.SavedState
import org.jetbrains.compose.resources.getString
import platform.FileType
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.saveFileToDownloadFolder
import repository.CertificateRepository
import repository.DocumentRepository
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cert_failed
import lorriza.composeapp.generated.resources.cert_made
import ui.common.PdfReader
import ui.exam.resultCard.appLang
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.extractString
import utils.adminData
import utils.staffData
import utils.getStringFromDate
import utils.newLocalDate
import utils.toastFileSaveResult
import utils.documentHelper.ArtCertificateDoc
import utils.documentHelper.CertificateDoc
import utils.documentHelper.CertificatePage

/**
 * Certificate Maker. The rendering lives in [CertificateDoc]/[ArtCertificateDoc] and the PDF
 * engine in [DocumentRepository]; this ViewModel collects the choices held in
 * [CertificateMakerUiState], exposes the user intents through [CertificateMakerInterActor],
 * issues certificate numbers and drives the PDF.
 */
class CertificateMakerViewModel(
    bundle: SavedState?,
    internal val studentRepository: StudentRepository,
    private val certificateRepository: CertificateRepository,
    internal val documentRepository: DocumentRepository,
    private val networkRepository: NetworkRepository,
    internal val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<CertificateMakerUiState>(CertificateMakerUiState()) {

    private val args: SavedState? = bundle
    /**
     * A missing or unreadable argument reads as "".
     */
    private fun param(key: String) = runCatching { extractString(args, key) }.getOrDefault("")
    /**
     * Blank or non-numeric entries are dropped, so an empty "ids" gives an empty list.
     */
    private val ids = param("ids").split(",").mapNotNull { it.trim().toIntOrNull() }
    private val batchLine = param("forLine")
    private val startDesign = param("design")
    private val startLabel = param("label")
    private val startGroup = param("group")
    /** Kept certificate numbers for these students (re-print / edit of a batch). */
    private val keptNumbers = runCatching {
        (Json.parseToJsonElement(param("numbers").ifBlank { "{}" }) as JsonObject)
            .mapNotNull { (k, v) -> k.toIntOrNull()?.let { it to (v as JsonPrimitive).content } }
            .toMap()
    }.getOrDefault(emptyMap())
    /** Audience-free details preserved with [keptNumbers] for an edit-print. */
    private val printed = runCatching {
        (Json.parseToJsonElement(param("printed").ifBlank { "{}" }) as JsonObject)
            .mapValues { (_, v) -> (v as JsonPrimitive).content }
    }.getOrDefault(emptyMap())

    /**
     * With no admin data the type falls back to COACHING; a stored feature config wins over the
     * type defaults.
     */
    private fun base(): FeatureConfig {
        val type = sharePref.currentUser.adminData?.instituteType ?: InstituteType.COACHING
        return sharePref.featureConfig ?: FeatureConfig.forType(type)
    }
    private fun saved(): CertificateSettings = base().certificate ?: CertificateSettings()

    // ── Live-preview pipeline ──────────────────
    private var previewJob: Job? = null
    /** Rendered preview bytes, keyed by [previewKey]. */
    internal val previews = LinkedHashMap<String, ByteArray>()

    /**
     * Declared before init because property initializers run in order, and init can reach
     * interActor through loadDesigns() when a design change is applied.
     */
    val interActor: CertificateMakerInterActor = CertificateMakerInterActorImpl(this)

    init {
        analyticsService.setCurrentScreen("certificate_maker")
        val type = sharePref.currentUser.adminData?.instituteType
        val s = saved()
        // A reprint reuses the printed language; otherwise the saved one, else the app language.
        val firstLang = printed["lang"] ?: s.lang.ifBlank { appLang(sharePref) }
        val kinds = Certificates.kindsFor(type)
        // An explicit label picks the certificate type when the institute offers it; otherwise
        // the first type is used.
        val kind = kindOfLabel(startLabel)?.takeIf { it in kinds }
            ?: kinds.first()
        // Prefer the exact signature line that was printed on these certificates; fall back to the
        // saved signatures, else the type's defaults.
        val printedSigs = printed["signatures"]?.split("|")?.filter { it.isNotBlank() }
            ?.takeIf { it.isNotEmpty() }
        _uiState.update { st -> st.copy(group = startGroup, type = type, kinds = kinds, kind = kind,
            design = startDesign.ifBlank { s.design.ifBlank { Certificates.designFor(type) } },
            title = printed["title"].orEmpty(),
            lang = firstLang,
            signatures = printedSigs ?: s.signatures.ifEmpty { Certificates.signaturesFor(type, firstLang) },
            prefix = s.prefix.ifBlank { Certificates.initials(sharePref.instituteDetails.name) },
            date = printed["date"] ?: getStringFromDate(newLocalDate(), DateFormat.DD_MM_YYYY),
            numbers = keptNumbers) }
        // A passed-in line is used for a Completed certificate or a reprint with kept numbers;
        // otherwise the type's starting line.
        _uiState.update { st -> st.copy(forLine =
            if (batchLine.isNotBlank() && (kind == "completed" || keptNumbers.isNotEmpty()))
                batchLine else startLine(kind, type, firstLang)) }
        // Re-key the just-restored per-student numbers to exactly the line/design they were
        // issued under, so ensureNumbers() keeps them instead of issuing fresh ones. Must match
        // numbersKey(): kind + forLine + design.
        if (keptNumbers.isNotEmpty()) _uiState.update { it.copy(numbersFor = numbersKey(it)) }

        viewModelScope.launch {
            // A failed lookup gives no students, which sets missing = "students".
            val list = runCatching { studentRepository.getStudentListFromIds(ids) }.getOrDefault(emptyList())
            val byId = list.associateBy { it.studentId }
            // Order follows ids; unknown ids are dropped and a repeated id appears twice.
            val students = ids.mapNotNull { byId[it] }
            _uiState.update { it.copy(students = students, candidates = students,
                sheet = if (students.isEmpty()) "students" else null) }
            // The first render has no delay; later edits go through change() with a 600 ms
            // debounce.
            schedulePreview(0)
        }
        loadGroups(); loadDesigns(s, type)
    }

    /**
     * The starting certificate line: for a Completed certificate the passed-in batch line (else
     * the group); otherwise the type's first suggestion, or empty.
     */
    internal fun startLine(kind: String, type: InstituteType?, lang: String): String =
        if (kind == "completed") batchLine.ifBlank { currentState.group }
        else Certificates.suggestions(type, kind, lang).firstOrNull().orEmpty()

    /** Apply a change and re-render the live preview (debounced). */
    internal fun change(f: (CertificateMakerUiState) -> CertificateMakerUiState) {
        // Each edit restarts the 600 ms wait, so a burst of typing renders once.
        _uiState.update(f); schedulePreview(600)
    }

    /** One certificate page for a student, carrying the given number. */
    internal fun pageFor(s: CertificateMakerUiState, st: Student, number: String): CertificatePage {
        val w = Certificates.words(s.lang)
        val full = Certificates.text(s.kind, s.type, s.lang).third
        // The sentence is split at "{for}", e.g. "for completing {for} with merit" gives "for
        // completing " and " with merit", with forLine drawn between them. Without the placeholder
        // the whole text comes before the line and nothing after.
        val i = full.indexOf("{for}")
        // The relation line printed under the student name; hidden when there is no father on
        // record.
        val father = st.father.trim()
        // Any gender other than Female uses the "son" wording.
        val parent = father.takeIf { it.isNotEmpty() }
            ?.let { (if (st.gender == Gender.Female) w.getValue("daughter") else w.getValue("son")).replace("{name}", it) }
            .orEmpty()
        return CertificatePage(st.name.trim(), parent, if (i >= 0) full.substring(0, i) else full,
            s.forLine.trim(), if (i >= 0) full.substring(i + "{for}".length) else "",
            number = number, date = s.date)
    }

    /** The certificate title as drawn — typed text, or the selected design's built-in default. */
    private fun titleOf(s: CertificateMakerUiState) =
        Certificates.text(s.kind, s.type, s.lang).first
            .let { s.title.trim().ifBlank { s.art?.title(s.lang)?.ifBlank { it } ?: it } }

    /**
     * previewWidthPx is passed only for previews; makePdf() leaves it null.
     */
    internal fun html(s: CertificateMakerUiState, pages: List<CertificatePage>, previewWidthPx: Int? = null): String {
        val lead = Certificates.text(s.kind, s.type, s.lang).second
        val sigs = s.signatures.filter { it.isNotBlank() }
        val art = s.art
        return if (art != null)
            ArtCertificateDoc.document(sharePref.instituteDetails, art, titleOf(s), lead, s.lang, sigs, pages, previewWidthPx)
        else
            CertificateDoc.document(sharePref.instituteDetails, s.design, titleOf(s), lead, s.lang, sigs, pages, previewWidthPx)
    }

    internal fun year(): Int {
        val today = newLocalDate(); return today.year
    }

    /** Identifies one rendered PDF: anything that changes the certificate's appearance or targets. */
    internal fun previewKey(s: CertificateMakerUiState, st: Student) = listOf(
        s.design, s.kind, s.forLine, s.title, s.lang, s.date, s.prefix,
        s.signatures.joinToString("|"), st.studentId, s.numbers[st.studentId ?: 0]
    ).joinToString("¦")

    /** (Re)schedule the preview render after [delayMs]; a newer request cancels the pending one. */
    internal fun schedulePreview(delayMs: Long) {
        // Cancelling here keeps a stale render from finishing after a newer one.
        previewJob?.cancel()
        previewJob = viewModelScope.launch {
            schedulePreviewAfterDelay(delayMs)
        }
    }

    /**
     * Numbers belong to one kind, line and design, e.g. "completed|Batch A|classic". Changing any
     * of the three makes the held numbers stale, and ensureNumbers() issues new ones.
     */
    internal fun numbersKey(s: CertificateMakerUiState) = "${s.kind}|${s.forLine.trim()}|${s.design}"

    /**
     * Issue numbers for the selected students that have none yet under the current
     * kind/line/design. Returns the full student→number map, or null (after a toast) on failure.
     */
    internal suspend fun ensureNumbers(s: CertificateMakerUiState): Map<Int, String>? {
        // A key mismatch drops every held number, so all selected students are issued again.
        val have = if (s.numbersFor == numbersKey(s)) s.numbers else emptyMap()
        // A student with no id is looked up as 0, but the request below leaves it out, so it never
        // gets a number.
        val missing = s.students.filter { (it.studentId ?: 0) !in have }
        if (missing.isEmpty()) return have
        // The page is built with an empty number only to reuse its name, parent line and date.
        val items = missing.mapNotNull { st -> st.studentId?.let {
            val p = pageFor(s, st, "")
            it to buildJsonObject {
                put("name", p.name); put("parentLine", p.parentLine); put("date", p.date)
                put("lang", s.lang); put("signatures", s.signatures.joinToString("|"))
                put("title", titleOf(s)); put("shown", s.showInApp)
                put("type", s.type?.name.orEmpty())
            }.toString() } }
        // Only the first non-LOADING emission counts. The issue date is today's ISO date
        // (yyyy-MM-dd), separate from the printed s.date.
        val made = certificateRepository.issue(s.kind, s.forLine.trim(), s.design, newLocalDate().toString(),
            s.prefix, items).first { it.status != Status.LOADING }
        val issuedPairs = made.data?.takeIf { made.status == Status.SUCCESS }
            ?.associate { it.studentId to it.number }
        // A successful response with no numbers is handled like a failure: a toast, then null.
        return if (!issuedPairs.isNullOrEmpty()) {
            // Where an id is in both maps, the newly issued number wins.
            val merged = have + issuedPairs
            // The key comes from the snapshot s, not the live state, so it matches the numbers
            // that were actually requested.
            _uiState.update { it.copy(numbers = merged, numbersFor = numbersKey(s)) }
            // Choices are remembered only when new numbers were issued, not when every student
            // already had one.
            rememberChoices(s); merged
        } else {
            Toast.show(ToastData(made.message?.takeIf { it.isNotBlank() } ?: getString(Res.string.cert_failed),
                ToastType.Error))
            null
        }
    }

    /** All the inputs a PDF needs are present. */
    internal fun ready(s: CertificateMakerUiState): Boolean {
        if (s.isMaking) return false
        // Asking for students has side effects: it launches the prompt and marks students as
        // missing.
        if (s.students.isEmpty()) { viewModelScope.launch { showPickStudentsFirstToast() }; _uiState.update { it.copy(sheet = "students") }; return false }
        // A blank certificate line blocks the PDF and launches its prompt.
        if (s.forLine.isBlank()) { viewModelScope.launch { showCertForNeededToast() }; return false }
        return true
    }

    /** The PDF's file name, from the line it certifies (else the certificate type). */
    private fun pdfName(s: CertificateMakerUiState): String {
        // Each run of non-alphanumeric characters becomes one "_", e.g. "Batch A - 2024" gives
        // "Batch_A_2024", capped at 30 characters. A line made only of other characters gives "_",
        // not the kind.
        val topic = Regex("[^A-Za-z0-9]+").replace(s.forLine.trim(), "_").take(30)
        return "Certificates_" + topic.ifBlank { s.kind }
    }

    /**
     * Produce the PDF: issue any missing numbers, render every numbered student's page, then show
     * it in-app unless [save] is set (or it can't be shown), in which case it's saved to the
     * download folder.
     */
    internal fun makePdf(save: Boolean) {
        // The snapshot s is used to the end, so edits made while the PDF is being made don't
        // change this PDF.
        val s = currentState; if (!ready(s)) return
        // With isMaking set, ready() rejects repeated taps until the run finishes.
        _uiState.update { it.copy(isMaking = true) }
        track(if (save) "certificate_save" else "certificate_pdf", s.students.size.toString())
        viewModelScope.launch {
            val numbers = ensureNumbers(s)
            if (numbers == null) { _uiState.update { it.copy(isMaking = false) }; return@launch }
            // Students without a number are skipped, so the page count can be lower than the
            // student count. The success toast reports pages.size.
            val pages = s.students.mapNotNull { st -> st.studentId?.let { sid -> numbers[sid]?.let { num -> pageFor(s, st, num) } } }
            val bytes = runCatching {
                documentRepository.generatePdfFile(html(s, pages), false).first { r -> r.status != Status.LOADING }
                    .let { if (it.status == Status.SUCCESS) it.data else null }
            }.getOrNull()
            // Cleared before the result is checked, so both success and failure unlock the
            // buttons.
            _uiState.update { it.copy(isMaking = false) }
            if (bytes == null) { Toast.show(ToastData(getString(Res.string.cert_failed), ToastType.Error)); return@launch }
            Toast.show(ToastData(getString(Res.string.cert_made, pages.size), ToastType.Success))
            // In-app preview unless the user explicitly chose Save to file.
            if (!save && PdfReader.showDocument(bytes, pdfName(s))) return@launch
            saveFileToDownloadFolder(bytes, pdfName(s), FileType.PDF, true) { toastFileSaveResult(it) }
        }
    }

    /**
     * Persist this print's choices (signatures, prefix, language, design) into the feature
     * config's certificate settings. Only the certificate sub-object is touched; no-op when
     * nothing changed or for a non-admin viewer.
     */
    private suspend fun rememberChoices(s: CertificateMakerUiState) {
        // Only admins write settings; everyone else prints without saving choices.
        if (!sharePref.isAdmin) return
        val type = s.type
        val current = saved()
        // Don't persist the live default over a saved override: only a DIFFERENT signature list
        // or prefix is remembered, so a fresh batch still goes back to the per-type default.
        val sigs = s.signatures.takeIf { it != Certificates.signaturesFor(type, s.lang) }.orEmpty()
        // A prefix equal to the institute initials is stored blank, so init works the initials out
        // again on the next open.
        val prefix = s.prefix.takeIf { it != Certificates.initials(sharePref.instituteDetails.name) }.orEmpty()
        val next = current.copy(signatures = sigs, prefix = prefix, lang = s.lang, design = s.design)
        // Nothing is sent when the settings are unchanged.
        if (next == current) return
        // Network failures are ignored; local settings change only on success, and they take the
        // server's returned data.
        runCatching {
            val saved = networkRepository.upsert(base().copy(certificate = next)).first { it.status != Status.LOADING }
            if (saved.status == Status.SUCCESS) sharePref.userSettings = saved.data
        }
    }

    private fun loadGroups() {
        viewModelScope.launch {
            // An admin sees every student; a staff member only the students assigned to them.
            val staffId = if (sharePref.hasAdminAccess) null else sharePref.currentUser.staffData?.staffId
            val all = runCatching { (staffId?.let { studentRepository.collectAllStudentsListForStaff(it) }
                ?: studentRepository.collectAllStudentsList()).first() }.getOrDefault(emptyList())
            // Only current students are grouped: skip any assignment whose `endDate` has passed.
            val today = newLocalDate()
            // An assignment ending today still counts. A student in several batches appears in
            // each of those groups.
            val pairs = all.flatMap { st -> st.assignedBatchStudentSearchItem
                .filter { it.endDate == null || it.endDate >= today }
                .map { Triple(it.batchId, it.batchName, st.studentId) } }
            // The group name comes from its first row; student ids are de-duplicated.
            val groups = pairs.groupBy { it.first }
                .map { (id, rows) -> CertGroup(id, rows.first().second, rows.map { it.third }.distinct()) }
                .sortedBy { it.name }
            _uiState.update { it.copy(groups = groups) }
        }
    }

    private fun loadDesigns(st: CertificateSettings, type: InstituteType?) {
        // Cached designs paint instantly on open; a fresh list from the server replaces them
        // when it differs.
        fun apply(list: List<CertDesign>) {
            // An empty list leaves the current designs and selection as they are.
            if (list.isEmpty()) return
            val s = currentState
            // A bundled design stays selected when one was saved or passed in explicitly.
            val keep = s.design in Certificates.DESIGNS &&
                (st.design.isNotBlank() || startDesign.isNotBlank())
            // Otherwise pick the first favorite of the current kind, then the institute type's
            // design of that kind, then any design of the type.
            val design = when {
                // A design already in the list always stays selected.
                list.any { it.id == s.design } -> s.design
                keep -> s.design
                else -> st.favorites.firstOrNull { f -> list.any { it.id == f && it.kind == s.kind } }
                    ?: list.firstOrNull { it.type == type?.name && it.kind == s.kind }?.id
                    ?: list.firstOrNull { it.type == type?.name }?.id
                    ?: s.design
            }
            _uiState.update { it.copy(designs = list) }
            // A different design goes through the interactor like a user's pick; otherwise only
            // the preview is re-rendered.
            if (design != s.design) interActor.setDesign(design) else schedulePreview(0)
        }
        // Cached designs are applied synchronously, before the network request.
        apply(sharePref.certDesigns?.designs ?: emptyList())
        viewModelScope.launch {
            val r = runCatching { certificateRepository.designs().first { it.status != Status.LOADING } }.getOrNull()
            // The server list is applied only on success and only when it differs from what is
            // shown.
            r?.data?.designs?.takeIf { r.status == Status.SUCCESS && it != currentState.designs }?.let { apply(it) }
        }
    }

    companion object {
        /** Builds the argument string this ViewModel reads back on open. */
        fun params(
            studentIds: List<Int>,
            forLine: String,
            /** Preselected design id; blank uses the saved or default design. */
            design: String = "",
            /** Clicked label — picks the certificate type shown on open. */
            label: String = "",
            /** Preselected group; blank leaves it unassigned. */
            group: String = "",
            /** Kept certificate numbers (student→number). Re-print/edit reuses them verbatim. */
            numbers: Map<Int, String> = emptyMap(),
            /** Audience-free details ({lang,signatures,title,date}) of the original print. */
            printed: Map<String, String> = emptyMap(),
        ): String = buildJsonObject {
            // Read back by splitting on ",", so ids must not contain commas.
            put("ids", studentIds.joinToString(","))
            put("forLine", forLine)
            put("design", design)
            put("label", label)
            put("group", group)
            // Nested as a JSON string, with ids as string keys; on open, keys that are not
            // integers are dropped.
            put("numbers", buildJsonObject { numbers.forEach { (k, v) -> put(k.toString(), v) } }.toString())
            put("printed", buildJsonObject { printed.forEach { (k, v) -> put(k, v) } }.toString())
        }.toString()

        /** Map a label to the certificate-type value the dropdown uses. */
        fun kindOfLabel(label: String) = when (label) {
            "Completion" -> "completed"
            "Participation", "Event" -> "participation"
            "Attendance", "Award", "Merit", "Appreciation", "Best student", "Welcome/Admission" -> "award"
            "Level/Grade", "Belt" -> "level"
            else -> null
        }
    }
}
