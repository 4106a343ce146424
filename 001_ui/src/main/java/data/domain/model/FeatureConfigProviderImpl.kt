package data.domain.model

import utils.SharePref
import utils.adminData

/**
 * Default implementation backed by [SharePref.getFeatureConfig] with a
 * fall-back to a preset derived from the cached admin/instituteType.
 */
class FeatureConfigProviderImpl(private val sharePref: SharePref) : FeatureConfigProvider {

    override fun current(): FeatureConfig {
        // A stored config always takes precedence over the type-based preset.
        sharePref.featureConfig?.let { return it }
        // Missing admin data or instituteType falls back to the COACHING preset.
        val instituteType = sharePref.currentUser.adminData?.instituteType
            ?: InstituteType.COACHING
        return FeatureConfig.forType(instituteType)
    }
}
