/*
 * Two tests of the feature settings view model. The first turns homework off and flips the photo
 * gallery from its start value. Each change is awaited in the saved config before the next is
 * made; then the test reloads and reads both back. The second builds a parent feature item with a
 * child whose extra content is a text. It draws FeatureSettingsContent in a ScreenScene, taps
 * Settings and waits for that text.
 */
package ui.settings.featureSettings

import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_user
import ui.settings.reload
import ui.student.ScreenScene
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
        // The gallery's start value is read and flipped, so the test holds whichever way it
        // starts.
        val gallery = features.uiState.value.photoGalleryEnabled
        // One switch at a time: each waits until its upload is stored.
        features.interActor.toggleHomework(false)
        withTimeout(20_000) { while (pref.featureConfig?.homeworkEnabled != false) delay(50) }
        features.interActor.togglePhotoGallery(!gallery)
        withTimeout(20_000) { while (pref.featureConfig?.photoGalleryEnabled != !gallery) delay(50) }

        standIn.reload("owner@features.example")
        // A new view model after reload, so its state comes from the synced config.
        val again = standIn.running(FeatureSettingsViewModel(standIn.network, standIn.school.navigator, pref)).uiState.value
        assertEquals(false to !gallery, again.homeworkEnabled to again.photoGalleryEnabled)
    }

    @Test
    fun aChildTileOpensItsOwnSettingsSheet() = runBlocking {
        standIn.signIn("owner@sheet.example")
        val features = standIn.running(FeatureSettingsViewModel(standIn.network, standIn.school.navigator, pref))
        // The icon and colour are only needed to build the item, and onToggle does nothing.
        val child = FeatureItem("childFeature", "Child feature", "Shown under its parent", Res.drawable.ic_user, Color.Blue,
            enabled = true, onToggle = {}, extra = { Text("Child options") })
        val parent = FeatureItem("parentFeature", "Parent feature", "Has a child", Res.drawable.ic_user, Color.Red,
            enabled = true, onToggle = {}, child = child)
        // The child's own settings open in the sheet and stay there.
        ScreenScene(pref) {
            FeatureSettingsContent(features.interActor, features.uiState.collectAsState().value, listOf(parent), emptyList())
        }.use { screen ->
            screen.tap("Settings")
            screen.until("Child options")
        }
        // Makes the runBlocking lambda, and so the test method, return Unit, as JUnit test methods
        // must.
        Unit
    }
}
