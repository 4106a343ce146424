/*
 * Checks the generated Compose resources. Strings must resolve with their arguments and match
 * their records in the compiled strings file, and no built source may show a placeholder string
 * without its arguments. Every drawable and font must load, and the named Lottie animations must
 * parse. A 24 by 24 ImageComposeScene is composed once as a field; it captures the resource
 * environment and two strings, and renders the home icon into a bitmap that the tests read.
 */
package lorriza.composeapp.generated.resources

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.github.alexzhirkevich.compottie.LottieCompositionSpec
import java.io.File
import kotlin.io.encoding.Base64
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.ResourceEnvironment
import org.jetbrains.compose.resources.getDrawableResourceBytes
import org.jetbrains.compose.resources.getFontResourceBytes
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.rememberResourceEnvironment
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Data
import org.jetbrains.skia.FontMgr
import org.jetbrains.skia.Image

class ResTest {
    private lateinit var env: ResourceEnvironment
    private var cancel = ""
    private var cleared = ""
    /**
     * The scene is rendered and closed at once, and only the bitmap is kept; env and the two
     * strings are already assigned during that composition.
     */
    private val pixels = ImageComposeScene(24, 24) {
        // Inside a composition as the screens are: the system environment outside one reads the
        // screen resolution, which a headless run has not.
        env = rememberResourceEnvironment()
        cancel = stringResource(Res.string.cancel)
        cleared = stringResource(Res.string.att_cleared, 3)
        Image(painterResource(Res.drawable.ic_home), null, Modifier.size(24.dp))
    }.let { scene -> Bitmap.makeFromImage(scene.render()).also { scene.close() } }

    @Test
    fun stringsResolveWithTheirArgumentsAndEachAccessorReadsItsOwnRecord() = runBlocking {
        assertEquals("Cancel", cancel)
        assertEquals("Attendance cleared: 3", cleared)

        // Each non-empty line of the .cvr file is split on '|', with the key in field 1 and the
        // Base64 text in field 2, giving a map from key to decoded text; the key sets must match
        // and each getString must equal its record.
        val records = Res.readBytes("values/strings.commonMain.cvr").decodeToString().lines()
            .filter { it.isNotEmpty() }
            .associate { line -> line.split('|').let { it[1] to Base64.decode(it[2]).decodeToString() } }
        assertEquals(records.keys, Res.allStringResources.keys)
        Res.allStringResources.forEach { (key, res) -> assertEquals(records[key], getString(env, res), key) }
    }

    @Test
    fun noBuiltSourceShowsAStringWithoutTheValuesOfItsPlaceholders() = runBlocking {
        val records = Res.readBytes("values/strings.commonMain.cvr").decodeToString().lines().filter { it.isNotEmpty() }
            .associate { line -> line.split('|').let { it[1] to Base64.decode(it[2]).decodeToString() } }
        val left = File("excluded-sources.txt").readLines().map { File(it).absoluteFile }.toSet()
        // The pattern matches only calls that pass the resource and nothing else; a record
        // containing %1$ needs an argument, so each such call is reported as file name and key.
        val bare = Regex("""\b(?:stringResource|getString)\(\s*Res\.string\.(\w+)\s*\)""")
        val shown = File("001_ui/src/main/java").walk().filter { it.extension == "kt" && it.absoluteFile !in left }
            .flatMap { file -> bare.findAll(file.readText()).map { it.groupValues[1] }.filter { "%1$" in records[it].orEmpty() }.map { "${file.name}: $it" } }
        assertEquals(emptyList(), shown.toList())
    }

    @Test
    fun drawableShowsItsPlaceholderShapeAndEveryDrawableHasItsFile() = runBlocking {
        // The circle fills the middle and leaves the corner clear.
        assertEquals(0xFF, pixels.getColor(12, 12) ushr 24)
        // Alpha is the top byte of the ARGB colour: the icon is fully opaque at the centre (12,12)
        // and fully clear at the corner.
        assertEquals(0, pixels.getColor(0, 0) ushr 24)
        Res.allDrawableResources.forEach { (name, res) ->
            val bytes = getDrawableResourceBytes(env, res)
            // A vector is XML; a picture must decode, as painterResource decodes it.
            if (bytes[0] != '<'.code.toByte()) assertEquals(0xFF, Image.makeFromEncoded(bytes).use { image ->
                Bitmap.makeFromImage(image).getColor(image.width / 2, image.height / 2) ushr 24
            }, name)
        }
    }

    @Test
    fun everyFontLoads() = runBlocking {
        // mapValues keeps one typeface per font key, so the count below is the number of font
        // resources.
        val typefaces = Res.allFontResources.mapValues { (_, font) ->
            assertNotNull(FontMgr.default.makeFromData(Data.makeFromBytes(getFontResourceBytes(env, font))))
        }
        assertEquals(7, typefaces.size)
        assertTrue(typefaces.getValue("rubik_bold").isBold)
    }

    @Test
    fun everyAnimationTheScreensNameLoads() = runBlocking {
        // LottieLoader's way: the JSON under files/ parsed into a composition.
        listOf("account_delete", "doc_downloading", "document_proccessing_lottie", "generating_docs", "image_upload", "loading")
            .forEach {
                val composition = LottieCompositionSpec.JsonString(Res.readBytes("files/$it.json").decodeToString()).load()
                assertEquals(100f, composition.width, it)
            }
    }
}
