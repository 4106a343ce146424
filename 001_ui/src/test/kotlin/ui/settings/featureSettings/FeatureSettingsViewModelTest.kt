package ui.settings.featureSettings

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.settings.reload
import ui.student.StandInSchool
import kotlin.test.assertEquals

/** Switching features off and on in the feature settings: the institute's config on the stand-in follows. */
class FeatureSettingsViewModelTest {
    private val standIn = StandInSchool()
    private val pref = standIn.school.sharePref

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun switchedFeaturesAreKeptByTheServer() = runBlocking {
        standIn.signIn("owner@features.example")
        val features = standIn.running(FeatureSettingsViewModel(standIn.network, standIn.school.navigator, pref))
        val gallery = features.uiState.value.photoGalleryEnabled
        // One switch at a time: each waits until its upload is stored.
        features.interActor.toggleHomework(false)
        withTimeout(20_000) { while (pref.featureConfig?.homeworkEnabled != false) delay(50) }
        features.interActor.togglePhotoGallery(!gallery)
        withTimeout(20_000) { while (pref.featureConfig?.photoGalleryEnabled != !gallery) delay(50) }

        standIn.reload("owner@features.example")
        val again = standIn.running(FeatureSettingsViewModel(standIn.network, standIn.school.navigator, pref)).uiState.value
        assertEquals(false to !gallery, again.homeworkEnabled to again.photoGalleryEnabled)
    }
}
