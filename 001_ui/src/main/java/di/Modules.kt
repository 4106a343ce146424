package di

import com.russhwolf.settings.Settings
import data.localDb.dao.DatabaseDao
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.SIMPLE
import io.ktor.http.ContentType
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import platform.PlatformType
import platform.createHttpClientEngine
import platform.getPlatformType
import platform.getVersionCode
import repository.AdmissionRepository
import repository.AdmissionRepositoryImpl
import repository.ChatRepository
import repository.ChatRepositoryImpl
import repository.DocumentRepository
import repository.GrowthRepository
import repository.LectureRepository
import repository.LectureRepositoryImpl
import repository.NetworkRepository
import repository.StudentListHelpRepository
import repository.StudentListHelpRepositoryImpl
import service.FirebaseAnalyticsService
import service.createFirebaseAnalyticsService
import service.FirebaseCrashlyticsService
import service.createFirebaseCrashlyticsService
import ui.admission.AdmissionApprover
import ui.messageSender.AppReach
import ui.notificationHistory.NotificationHistoryRepository
import ui.notificationHistory.NotificationHistoryViewModel
import ui.student.repository.StudentRepository
import utils.SharePref

val sharedModule = module { configureSharedModule(this) }

/**
 * Each definition has the Scope.(ParametersHolder) -> T shape that Koin definitions take; the
 * parameters are ignored, so every instance is built only from other registered dependencies.
 */
private var httpClientDefinition: Scope.(ParametersHolder) -> HttpClient = { _ ->
    HttpClient(createHttpClientEngine()) {
        defaultRequest {
            host = "backend.example"
            url {
                protocol = URLProtocol.HTTPS
                // The trailing slash keeps this prefix when a request gives a relative path:
                // "students" resolves to /lorriza/v5/students, while without the slash the "v5"
                // segment would be replaced.
                encodedPath = "/lorriza/v5/"
                System.getProperty("standin.url")?.let { takeFrom("$it/$host$encodedPath") }
            }
            headers.append("Content-Type", "application/json")
            headers.append("Device-Type", getPlatformType().name)
            headers.append("App-Version", getVersionCode().toString())
            contentType(ContentType.Application.Json)
        }
        // HEADERS logs request and response lines with their headers, including Device-Type and
        // App-Version, but no bodies.
        Logging {
            logger = Logger.SIMPLE
            this.level = LogLevel.HEADERS
        }
        install(ContentNegotiation) {
            json(json = Json {
                // Unknown response fields are skipped instead of failing decoding, and lenient
                // parsing accepts loosely formatted JSON.
                ignoreUnknownKeys = true
                prettyPrint = false
                isLenient = true
            })
        }
        // Gzip and deflate responses are negotiated and decoded only on desktop; other platforms
        // get no compression support from this plugin.
        if (getPlatformType() == PlatformType.DESKTOP) {
            install(ContentEncoding) {
                gzip()
                deflate()
            }
        }
        // 120000 ms is two minutes for the whole request and for socket inactivity; connecting
        // gets 15 seconds.
        install(HttpTimeout) {
            // Total request should complete within this timeout
            this.requestTimeoutMillis = 120000

            // Socket inactivity timeout
            this.socketTimeoutMillis = 120000

            // Max time to establish a connection
            this.connectTimeoutMillis = 15000
        }

    }
}
private var settingsDefinition: Scope.(ParametersHolder) -> Settings = { _ ->
    Settings()
}
/**
 * The DAO comes from the registered LocalDatabase, so it shares that database instance.
 */
private var databaseDaoDefinition: Scope.(ParametersHolder) -> DatabaseDao = { _ ->
    get<LocalDatabase>().databaseDao()
}
// ------- AppReach -------
private var appReachDefinition: Scope.(ParametersHolder) -> AppReach = { _ ->
    AppReach(get<StudentRepository>(), get<GrowthRepository>(), get<DocumentRepository>())
}
private var notificationHistoryRepositoryDefinition: Scope.(ParametersHolder) -> NotificationHistoryRepository =
    { _ ->
        NotificationHistoryRepository(get<HttpClient>(), get<SharePref>())
    }
private var notificationHistoryViewModelDefinition: Scope.(ParametersHolder) -> NotificationHistoryViewModel =
    { _ ->
        NotificationHistoryViewModel(get<NotificationHistoryRepository>(), get<Navigator>())
    }
// ------- Admission Request ---------
private var admissionRepositoryDefinition: Scope.(ParametersHolder) -> AdmissionRepository =
    { _ ->
        AdmissionRepositoryImpl(get<HttpClient>(), get<SharePref>(), get<DatabaseDao>())
    }


private var admissionApproverDefinition: Scope.(ParametersHolder) -> AdmissionApprover =
    { _ ->
        AdmissionApprover(
            get<AdmissionRepository>(),
            get<NetworkRepository>(),
            get<StudentRepository>(),
            pref = get<SharePref>()
        )
    }
private var studentListHelpRepositoryDefinition: Scope.(ParametersHolder) -> StudentListHelpRepository =
    { _ ->
        StudentListHelpRepositoryImpl(httpClient = get<HttpClient>(), pref = get<SharePref>())
    }
private var firebaseAnalyticsDefinition: Scope.(ParametersHolder) -> FirebaseAnalyticsService =
    { _ ->
        createFirebaseAnalyticsService()
    }
private var firebaseCrashlyticsDefinition: Scope.(ParametersHolder) -> FirebaseCrashlyticsService =
    { _ ->
        createFirebaseCrashlyticsService()
    }
/**
 * This repository gets the whole LocalDatabase rather than only the DatabaseDao.
 */
private var chatRepositoryDefinition: Scope.(ParametersHolder) -> ChatRepository =
    { _ ->
        ChatRepositoryImpl(
            httpClient = get<HttpClient>(),
            pref = get<SharePref>(),
            database = get<LocalDatabase>(),
            networkRepository = get<NetworkRepository>()
        )
    }
private var lectureRepositoryDefinition: Scope.(ParametersHolder) -> LectureRepository = { _ ->
    LectureRepositoryImpl(
        httpClient = get<HttpClient>(),
        pref = get<SharePref>(),
        roomDatabase = get<LocalDatabase>()
    )
}
