/*
 * Seeds the certificates hub state from navigation args and the stored admin user, then reloads
 * designs and issue history whenever the screen resumes. Loading shows the cached design catalogue
 * at once, then two coroutines fetch fresh designs and issued certificates from the repository and
 * overwrite the state when they succeed. Favourites are the configured favourite ids matched
 * against whichever catalogue is current. The interactor reads the current state to build
 * navigation params for the gallery and maker screens.
 */
package ui.certificate

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.model.CertDesign
import data.domain.model.CertificateSettings
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import repository.CertificateRepository
import repository.GivenCertificateDto
import utils.BaseViewModel
import utils.SharePref
import utils.extractString
import utils.adminData

/**
 * Certificates hub: purposes, favourite designs and recent issue history.
 */
class CertificatesHomeViewModel(
    bundle: SavedState?,
    private val certificateRepository: CertificateRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<CertificatesHomeUiState>(CertificatesHomeUiState()) {

    private val args = bundle

    /**
     * The ids text is split on commas and each piece is trimmed and parsed, so "3, x,5" yields [3,
     * 5]; an empty param gives "" split into [""], which parses to an empty list.
     */
    init {
        analyticsService.setCurrentScreen("certificates_home")
        _uiState.update {
            val user = sharePref.currentUser.adminData
            it.copy(
                type = user?.instituteType,
                ids = param("ids").split(",").mapNotNull { s -> s.trim().toIntOrNull() },
                group = param("group")
            )
        }
    }

    /**
     * Any failure while reading the key falls back to "", so absent or unreadable args never throw
     * here.
     */
    private fun param(key: String): String =
        runCatching { args.extractString(key) }.getOrElse { "" }
    
    /** Certificate settings for the user's institute type (feature flags + curated favourites). */
    private fun saved(): CertificateSettings {
        // Settings resolve in order: the stored feature config, then defaults for the institute
        // type (coaching when there is no admin data), then empty certificate settings.
        val instType = sharePref.currentUser.adminData?.instituteType ?: InstituteType.COACHING
        val features = sharePref.featureConfig ?: FeatureConfig.forType(instType)
        return features.certificate ?: CertificateSettings()
    }
    /** The curated favourite designs, resolved against the loaded catalogue (keeps their order). */
    private fun favouritesOf(designs: List<CertDesign>): List<CertDesign> =
        saved().favorites.mapNotNull { f -> designs.firstOrNull { it.id == f } }
    
    /**
     * Runs on every resume, and the two launches finish independently. A failed or non-success
     * designs fetch leaves the cached catalogue showing, while a failed history fetch clears the
     * history.
     */
    private fun load() {
        // Show the cached design catalogue instantly, then refresh in the background.
        val cached = sharePref.certDesigns?.designs ?: emptyList()
        _uiState.update { it.copy(favourites = favouritesOf(cached), designs = cached) }
        viewModelScope.launch {
            // first suspends until an emission that is not LOADING; any exception becomes null, so
            // the state is left untouched.
            val r = runCatching { certificateRepository.designs().first { it.status != Status.LOADING } }.getOrNull()
            r?.data?.designs?.takeIf { r.status == Status.SUCCESS }?.let { designs ->
                _uiState.update { it.copy(favourites = favouritesOf(designs), designs = designs) }
            }
        }
        viewModelScope.launch {
            val r = runCatching { certificateRepository.given().first { it.status != Status.LOADING } }.getOrNull()
            val given = r?.data?.takeIf { r.status == Status.SUCCESS } ?: emptyList()
            _uiState.update { it.copy(history = group(given)) }
        }
    }
    
    /** Groups issued rows into history entries (one per line, issue date and design), at most 8. */
    private fun group(given: List<GivenCertificateDto>): List<CertHistory> =
        given.groupBy { Triple(it.forLine, it.issuedOn, it.designId) }.map { (key, rows) ->
            val first = rows.first()
            // Only the first row of each group supplies these four fields, and blank values are
            // dropped.
            val fields =
                listOf("date", "lang", "signatures", "title").associateWith { first.str(it) }.filterValues { it.isNotBlank() }
            // Rows sharing line, issue date and design merge into one entry. For example, three
            // such rows give one entry whose numbers map has three studentId keys, and a repeated
            // studentId keeps its last number.
            CertHistory(key.first, key.second, key.third, first.kind, rows.associate { it.studentId to it.number }, fields)
        }.take(8)

    /** Interface implementation with direct state access */
    val interActor = object : CertificatesHomeInterActor {
        override val navigator = this@CertificatesHomeViewModel.navigator
        
        override fun purpose(label: String) {
            track("certificate_purpose", label)
            val s = currentState
            navigator.navigate(NavigationCommand.To(AppScreens.CertificateGalleryScreen.route, CertificateGalleryViewModel.paramsForPurpose(label, s.ids, s.group)))
        }
        
        // An empty purpose label opens the gallery without a purpose filter applied here, still
        // carrying the selected ids and group.
        override fun allDesigns() {
            val s = currentState
            navigator.navigate(NavigationCommand.To(AppScreens.CertificateGalleryScreen.route, CertificateGalleryViewModel.paramsForPurpose("", s.ids, s.group)))
        }
        
        override fun useDesign(id: String) {
            track("certificate_use_again")
            val s = currentState
            navigator.navigate(NavigationCommand.To(AppScreens.CertificateMakerScreen.route, CertificateMakerViewModel.params(s.ids, s.group, id, group = s.group)))
        }
        
        override fun openHistory(h: CertHistory) {
            track("certificate_history_open")
            // Kinds outside the three listed, including null, fall back to "Award"; for example
            // "level" maps to "Level/Grade".
            val purpose = when (h.kind) {
                "participation" -> "Participation"
                "level" -> "Level/Grade"
                "completed" -> "Completion"
                else -> "Award"
            }   // re-open that saved ceremony's roll
            // The student ids are taken from the keys of the history entry's numbers map, so they
            // match the merged rows.
            navigator.navigate(
                NavigationCommand.To(
                    AppScreens.CertificateMakerScreen.route,
                    CertificateMakerViewModel.params(h.numbers.keys.toList(), h.forLine, h.designId, purpose, numbers = h.numbers, printed = h.printed)
                )
            )
        }
        
        override fun onResume() = load()
    }

    companion object {
        /** Encodes the selected ids and group as JSON navigation params. */
        fun params(
            ids: List<Int> = emptyList(),
            group: String = ""
        ): String = buildJsonObject {
            // The ids are joined with commas, which is the format the init block splits back
            // apart.
            put("ids", ids.joinToString(","))
            put("group", group)
        }.toString()
    }
}
