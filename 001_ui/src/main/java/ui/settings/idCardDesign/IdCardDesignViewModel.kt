/*
 * Backs the ID-card design screen with one state flow that holds the chosen design, the card
 * options, the student, batch and staff lists, the picked ids, the preview bitmaps and the
 * progress of a card run. init reads the three lists once and then clears isLoading, and preview
 * loading waits on that flag. The screen calls the interActor: option setters write to SharePref
 * and to the state together through saveOptions. make starts a single coroutine that picks a maker
 * call by who, kind and way, reports progress through run, and toasts the counts. stop and
 * backPress cancel that job, and a completion handler clears run however the job ends.
 */
package ui.settings.idCardDesign

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson
import repository.ActivityLog
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.idc_failed
import lorriza.composeapp.generated.resources.idc_saved
import lorriza.composeapp.generated.resources.idc_sent
import lorriza.composeapp.generated.resources.idc_sheet_saved
import ui.staff.repository.StaffRepository
import ui.student.repository.StudentRepository
import utils.IdCardDesign
import utils.SharePref
import utils.documentHelper.IdCardField
import utils.documentHelper.IdCardOptions
import utils.errorToast
import utils.newLocalDate
import utils.toast

/**
 * State and actions of the ID-card design screen.
 *
 * The chosen design and the card options are saved to preferences as soon as
 * they change.
 */
class IdCardDesignViewModel(
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val studentRepository: StudentRepository,
    private val staffRepository: StaffRepository,
    private val maker: IdCardMaker,
) : ViewModel() {

    /**
     * The state is seeded from preferences, so the saved design and options show at once; the
     * people lists are filled in later by init.
     */
    private val _ui = MutableStateFlow(
        IdCardDesignUiState(
            selectedDesign = sharePref.selectedIdCardDesign,
            // Without a feature config, kiosk QR cards count as enabled.
            qrCardOn = sharePref.featureConfig?.kioskQrCardEnabled ?: true,
            instituteName = sharePref.instituteDetails.name,
            options = sharePref.idCardOptions,
        )
    )
    /**
     * This is the read-only view for the screen; every write goes through _ui.
     */
    val uiState = _ui.asStateFlow()

    /** Preview keys being loaded, so each is requested only once. */
    private val previewing = mutableSetOf<String>()

    /** The run in hand — a new one is not taken while it works. */
    private var running: Job? = null

    init {
        // isLoading is cleared even when all three reads fail, so a preview waiting on it still
        // goes ahead, with no person.
        viewModelScope.launch {
            // Each list on its own, so one failing cannot empty all three — the
            // editor still opens even if, say, the staff list could not be read.
            val students = runCatching { studentRepository.collectAllStudentsList().first() }.getOrDefault(emptyList())
            // first() takes only the first emission, so later changes to these lists do not reach
            // this screen.
            val batches = runCatching { studentRepository.collectBatchesList().first() }.getOrDefault(emptyList())
            val staff = runCatching { staffRepository.collectAllStaffWithCustomFields().first() }.getOrDefault(emptyList())
            // A single update sets all three lists and the flag, so no observer sees a
            // half-finished load.
            _ui.update { it.copy(students = students, batches = batches, staff = staff, isLoading = false) }
        }
    }

    val interActor = object : IdCardDesignInterActor {

        override fun selectDesign(design: IdCardDesign) {
            ActivityLog.action("ui2_id_card_design", design.name)
            // The design is saved at once, so the screen reopens on it.
            sharePref.selectedIdCardDesign = design
            _ui.update { it.copy(selectedDesign = design) }
        }

        override fun setWho(who: IdCardFor) {
            ActivityLog.action("ui2_id_card_who", who.name)
            // Picked ids are cleared because an id chosen among students does not name anyone on
            // the staff list, and the reverse.
            _ui.update { it.copy(who = who, pickedIds = emptySet()) }
        }

        override fun toggleBatch(batchId: Int) {
            _ui.update {
                it.copy(batchIds = if (batchId in it.batchIds) it.batchIds - batchId else it.batchIds + batchId)
            }
        }

        // This clears the batch set rather than listing every batch id.
        override fun allBatches() = _ui.update { it.copy(batchIds = emptySet()) }

        override fun setKind(kind: IdCardKind) {
            ActivityLog.action("ui2_id_card_kind", kind.name)
            _ui.update { it.copy(kind = kind) }
        }

        override fun make(way: IdCardWay) {
            // Only one run at a time.
            if (running?.isActive == true) return
            // The state is read once before launch, so edits made during a run do not change who
            // is made, what kind or which options.
            val s = _ui.value
            ActivityLog.action("ui2_id_card_make", "${s.who.name}:${way.name}")
            running = viewModelScope.launch {
                // tick replaces run with this way and the counts, and the maker calls it as cards
                // finish; for example, 30 people start at tick(0, 30).
                val tick = { done: Int, total: Int -> _ui.update { it.copy(run = IdCardRun(way, done, total)) } }
                // Kiosk QR cards are never laid on a sheet; a sheet request
                // downloads them instead.
                val qr = s.who == IdCardFor.Students && s.qrCardOn && s.kind == IdCardKind.KioskQr
                // For example, Students with qrCardOn and KioskQr asked as A4Sheet go to qrCards
                // as Download. Staff never take the QR path.
                val result: IdCardResult = when (s.who) {
                    IdCardFor.Students -> {
                        val people = IdCardPeople.students(s.students, s.batchIds, newLocalDate(), s.pickedIds)
                        tick(0, people.size)
                        if (way == IdCardWay.A4Sheet && !qr) maker.studentSheet(people, tick)
                        else if (qr) maker.qrCards(people, if (way == IdCardWay.A4Sheet) IdCardWay.Download else way, tick)
                        else maker.students(people, way, tick)
                    }

                    IdCardFor.Staff -> {
                        val people = IdCardPeople.staff(s.staff, s.pickedIds)
                        tick(0, people.size)
                        if (way == IdCardWay.A4Sheet) maker.staffSheet(people, tick) else maker.staff(people, way, tick)
                    }
                }
                // The progress is cleared before the toasts, and the completion handler below also
                // clears it when the job is cancelled or throws.
                _ui.update { it.copy(run = null) }
                // Both toasts can show when some cards were made and some failed.
                if (result.done > 0) {
                    ActivityLog.action("ui2_id_card_make_done", "${way.name}:${result.done}")
                    toast(
                        when (way) {
                            IdCardWay.Download -> getString(Res.string.idc_saved, result.done)
                            // A QR request for a sheet was downloaded instead, so it gets the
                            // saved message, not the sheet one.
                            IdCardWay.A4Sheet -> getString(if (qr) Res.string.idc_saved else Res.string.idc_sheet_saved, result.done)
                            else -> getString(Res.string.idc_sent, result.done)
                        }
                    )
                }
                if (result.failed > 0) {
                    ActivityLog.action("ui2_id_card_make_failed", "${way.name}:${result.failed}")
                    errorToast(getString(Res.string.idc_failed, result.failed))
                }
            }.also { j -> j.invokeOnCompletion { _ui.update { it.copy(run = null) } } }
        }

        override fun stop() {
            ActivityLog.action("ui2_id_card_stop")
            // A cancelled or finished job lets make start again, since make checks only isActive.
            running?.cancel()
        }

        override fun backPress() {
            // The run is cancelled so it does not keep making cards after the screen is left.
            running?.cancel()
            navigator.navigate(NavigationCommand.Back)
        }

        override fun setPicked(ids: Set<Int>) {
            ActivityLog.action("ui2_id_card_pick", ids.size.toString())
            _ui.update { it.copy(pickedIds = ids) }
        }

        override fun toggleField(field: IdCardField) =
            saveOptions { o -> o.copy(fields = if (field in o.fields) o.fields - field else o.fields + field) }

        override fun setColor(color: String?) {
            ActivityLog.action("ui2_id_card_color", color ?: "original")
            saveOptions { it.copy(color = color) }
        }

        override fun setBack(on: Boolean) {
            ActivityLog.action("ui2_id_card_back", on.toString())
            saveOptions { it.copy(back = on) }
        }

        // A note longer than 400 characters is cut to 400 without notice.
        override fun setBackNote(note: String) =
            saveOptions { it.copy(backNote = note.take(400)) }

        override fun loadPreview(design: IdCardDesign, back: Boolean) {
            val s = _ui.value
            // The key includes who and the options, so changing a field, the colour or the back
            // side asks for a fresh preview.
            val key = previewKey(design, back, s.who, s.options)
            // A key already in previews is not asked again, even when its stored bitmap is null
            // from a failed draw; previewing stops a second request while one is in flight.
            if (key in s.previews || key in previewing) return
            previewing += key
            viewModelScope.launch {
                // The lists are read once their first load has finished.
                val lists = _ui.first { !it.isLoading }
                // Prefer a person with a picture to draw the preview with.
                val student = if (s.who == IdCardFor.Students)
                    // If no student in the selection has a picture, the first student is used, and
                    // null means none matched.
                    IdCardPeople.students(lists.students, s.batchIds, newLocalDate(), s.pickedIds)
                        .firstOrNull { p -> !p.pic.isNullOrBlank() }
                        ?: IdCardPeople.students(lists.students, s.batchIds, newLocalDate(), s.pickedIds).firstOrNull()
                else null
                val person = if (s.who == IdCardFor.Staff)
                    IdCardPeople.staff(lists.staff, s.pickedIds)
                        .let { it.firstOrNull { p -> !p.pic.isNullOrBlank() } ?: it.firstOrNull() }
                else null
                // A failure while drawing is stored as a null bitmap rather than thrown.
                val bitmap = runCatching { maker.preview(design, student, person, back) }.getOrNull()
                // The key leaves previewing only as its result lands in previews, so the check
                // above still finds it.
                previewing -= key
                _ui.update { it.copy(previews = it.previews + (key to bitmap)) }
            }
        }

        override fun openPerson(id: Int) {
            val s = _ui.value
            // The argument name differs by screen: "id" for a student profile and "staffId" for a
            // staff profile.
            if (s.who == IdCardFor.Students) navigator.navigate(NavigationCommand.To(AppScreens.StudentProfileScreen.route, id.toNavigationJson("id")))
            else navigator.navigate(NavigationCommand.To(AppScreens.StaffProfileScreen.route, id.toNavigationJson("staffId")))
        }
    }

    /** Change the options and save at once — a card made next is the one on screen. */
    private fun saveOptions(change: (IdCardOptions) -> IdCardOptions) {
        // The change is applied to the options currently shown, and preferences are written before
        // the state, so the next run reads the same options.
        val updated = change(_ui.value.options)
        sharePref.idCardOptions = updated
        _ui.update { it.copy(options = updated) }
    }
}
