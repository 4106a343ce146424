package data.domain.model

/**
 * Read-only provider for the active [FeatureConfig].
 */
interface FeatureConfigProvider {
    /**
     * The return type is non-null, so every implementation must supply some config.
     */
    fun current(): FeatureConfig
}
