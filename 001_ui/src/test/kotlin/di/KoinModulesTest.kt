package di

import androidx.lifecycle.ViewModel
import androidx.room.Room
import androidx.savedstate.savedState
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.russhwolf.settings.Settings
import database.LocalDatabase
import java.io.File
import kotlinx.coroutines.Dispatchers
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.TestInstance
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.error.NoDefinitionFoundException
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import standin.StandIn
import utils.InMemorySettings
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The app's Koin modules, as initKoin loads them, build every view model that a built screen asks Koin for. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class KoinModulesTest {
    private val server = StandIn.start().also { System.setProperty("standin.url", it.url) }
    private val dir = createTempDirectory("koin").toFile()

    @AfterAll
    fun stop() { stopKoin(); server.stop(); System.clearProperty("standin.url"); dir.deleteRecursively() }

    /** Each `koinViewModel<X>` of a file the build takes in, as the class its imports (or its package) name. */
    private fun askedViewModels(): Set<String> {
        val root = File("001_ui/src/main/java")
        val excluded = File("excluded-sources.txt").readLines().map { it.trim() }.toSet()
        return root.walk().filter { it.extension == "kt" && it.invariantSeparatorsPath !in excluded }.flatMap { file ->
            val text = file.readText()
            val pkg = Regex("""^package ([\w.]+)""", RegexOption.MULTILINE).find(text)?.groupValues?.get(1)
            Regex("""koinViewModel<(\w+)>""").findAll(text).map { match ->
                val name = match.groupValues[1]
                Regex("""^import ([\w.]+\.$name)$""", RegexOption.MULTILINE).find(text)?.groupValues?.get(1)
                    ?: listOfNotNull(pkg, name).joinToString(".")
            }
        }.toSet()
    }

    @Test
    fun everyViewModelAScreenAsksForResolves() {
        // The shared and desktop modules as initKoin loads them; only the stores move to temp files.
        val koin = startKoin {
            modules(sharedModule, platFormModule, module {
                single<Settings> { InMemorySettings() }
                single<LocalDatabase> {
                    Room.databaseBuilder<LocalDatabase>(File(dir, "app.db").absolutePath)
                        .setDriver(BundledSQLiteDriver()).setQueryCoroutineContext(Dispatchers.IO).build()
                }
            })
        }.koin
        val asked = askedViewModels()
        assertTrue(asked.size > 100, "found ${asked.size}")
        // The wrappers hand the route's arguments in as a SavedState; the others take no parameters. A view model
        // may refuse the empty arguments itself: only a type that Koin has no definition for counts as missing.
        val missing = asked.mapNotNull { name ->
            val failure = runCatching { koin.get<ViewModel>(Class.forName(name).kotlin, parameters = { parametersOf(savedState()) }) }
                .exceptionOrNull()
            generateSequence(failure) { it.cause }.firstOrNull { it is NoDefinitionFoundException }?.let { "$name: ${it.message}" }
        }
        assertEquals(emptyList(), missing)
    }
}
