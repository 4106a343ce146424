package ui.certificate

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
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
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.CertificateRepository
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.certg_star_failed
import utils.BaseViewModel
import utils.SharePref
import utils.extractString
import utils.adminData

/**
 * View model for the certificate design gallery.
 *
 * Shows the cached `/designs` catalog, refreshes it from the repository, and lets the viewer
 * browse, filter and favourite designs. A pick either goes back through [CertificateDesignPick]
 * or, when entered for the generator, straight into the certificate maker. Stars are admin-only
 * and optimistic, persisting through the feature config and rolling back if the save fails.
 */
class CertificateGalleryViewModel(
    bundle: SavedState?,
    private val certificateRepository: repository.CertificateRepository,
    private val networkRepository: repository.NetworkRepository,
    private val navigator: Navigator,
    private val sharePref: utils.SharePref,
) : BaseViewModel<CertificateGalleryUiState>(CertificateGalleryUiState()) {

    private val args = bundle
    private val current = param("current")
    private val toMaker = param("next") == "maker"
    private val startLabel = param("label")
    /**
     * Blank or non-numeric entries are dropped: "" gives an empty list, and "3, x,7" gives [3, 7].
     */
    private val ids = param("ids").split(",").mapNotNull { it.trim().toIntOrNull() }
    private val group = param("group")

    val interActor: CertificateGalleryInterActor = object : CertificateGalleryInterActor {
        override val navigator: Navigator = this@CertificateGalleryViewModel.navigator

        override fun setQuery(text: String) =
            _uiState.update { it.copy(query = text.take(40)) }

        override fun setLabel(label: String?) =
            _uiState.update { it.copy(label = if (it.label == label) null else label) }

        override fun toggleAllTypes() =
            _uiState.update { it.copy(allTypes = !it.allTypes) }

        override fun retry() = load()

        override fun pick(id: String) {
            track("certificate_design_pick", id)
            if (toMaker) {
                // A null or blank label falls back to the label the gallery was opened with.
                val kept = currentState.label.orEmpty().ifBlank { startLabel }
                navigator.navigate(
                    NavigationCommand.To(
                        AppScreens.CertificateMakerScreen.route,
                        CertificateMakerViewModel.params(ids, group, id, kept, group),
                    ),
                )
            } else {
                // The pick is stored before going back, so the previous screen can read it when it
                // resumes.
                CertificateDesignPick.picked = id
                navigator.navigate(NavigationCommand.Back)
            }
        }

        override fun toggleFavourite(id: String) {
            val state = currentState
            if (!state.canStar) return
            val before = state.favourites
            // Starring puts the id at the front and unstarring removes it, so favourites stay
            // newest-first: ["b"] plus starring "a" gives ["a","b"].
            val next = if (id in before) before - id else listOf(id) + before
            // Optimistic: flip the star immediately, roll back if the save fails.
            _uiState.update { it.copy(favourites = next) }
            viewModelScope.launch {
                // A thrown error counts as a failed save and takes the same rollback path as a
                // non-success status.
                val resource = runCatching {
                    networkRepository.upsert(
                        base().copy(certificate = saved().copy(favorites = next)),
                    ).first { it.status != Status.LOADING }
                }.getOrNull()
                when {
                    resource?.status == Status.SUCCESS -> {
                        // Keeps the returned config, so later base() and saved() calls start from
                        // what was actually saved.
                        sharePref.userSettings = resource.data
                    }
                    else -> {
                        _uiState.update { it.copy(favourites = before) }
                        Toast.show(
                            ToastData(getString(Res.string.certg_star_failed), ToastType.Error),
                        )
                    }
                }
            }
        }
    }

    init {
        analyticsService.setCurrentScreen("certificate_gallery")
        val type = sharePref.currentUser.adminData?.instituteType
        _uiState.update {
            it.copy(
                type = type,
                label = startLabel.takeIf { l -> l.isNotBlank() },
                favourites = saved().favorites,
                current = current,
                // Stars are admin-only.
                canStar = sharePref.isAdmin,
            )
        }
        load()
    }

    /**
     * A missing or unreadable key reads as "", so without a "next" key the pick goes back instead
     * of to the maker.
     */
    private fun param(key: String) = runCatching { args.extractString(key) }.getOrElse { "" }

    private fun base(): FeatureConfig =
        sharePref.featureConfig ?: FeatureConfig.forType(
            sharePref.currentUser.adminData?.instituteType ?: InstituteType.COACHING,
        )

    private fun saved() = base().certificate ?: CertificateSettings()

    /**
     * Shows the cached `/designs` catalog instantly, then refreshes it from the repository.
     */
    private fun load() {
        val cached = sharePref.certDesigns?.designs.orEmpty()
        // The spinner shows only when there is no cache, and designsEmpty is cleared so a retry
        // hides the placeholder.
        _uiState.update { it.copy(all = cached, isLoading = cached.isEmpty(), failed = false) }
        viewModelScope.launch {
            val live = runCatching {
                // Waits for the first emission past LOADING, which is the final result of this
                // request.
                certificateRepository.designs().first { it.status != Status.LOADING }
            }.getOrNull()
            // A failure, a thrown error and a success with no data all end up as null here, which
            // keeps the current list.
            val liveList = if (live?.status == Status.SUCCESS) live.data?.designs else null
            // Swap to the fresh list when we have one. Otherwise keep what's shown; if nothing
            // is shown at all, fall back to the empty placeholder.
            _uiState.update {
                when {
                    liveList != null ->
                        it.copy(all = liveList, isLoading = false)
                    else ->
                        it.copy(
                            isLoading = false,
                            failed = it.all.isEmpty(),
                        )
                }
            }
        }
    }

    companion object {
        /** Nav params for opening the gallery with the currently selected design. */
        fun params(current: String): String = buildJsonObject {
            put("current", current)
        }.toString()

        /**
         * Nav params for a picking flow that goes straight to the certificate maker.
         */
        fun paramsForPurpose(label: String, ids: List<Int>, group: String): String =
            buildJsonObject {
                put("label", label)
                put("next", "maker")
                // Comma-joined to match the split in the ids parsing.
                put("ids", ids.joinToString(","))
                put("group", group)
            }.toString()
    }
}
