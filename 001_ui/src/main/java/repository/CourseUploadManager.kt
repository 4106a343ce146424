package repository

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.name
import io.github.vinceglb.filekit.size
import io.github.vinceglb.filekit.source
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.io.buffered
import kotlinx.io.readByteArray
import platform.createHttpClientEngine
import platform.ioDispatcher
import platform.keepUploadAlive
import utils.userError

/**
 * Queues course video uploads, each with its own progress and a way to cancel
 * or retry it. Uploads run one at a time in the manager's own scope; a finished
 * one adds its video lesson and emits the id of the course it belonged to.
 */
class CourseUploadManager(private val repository: CourseRepository) {

    /**
     * SupervisorJob keeps one failing upload from cancelling the scope and every other upload.
     */
    private val scope = CoroutineScope(SupervisorJob() + ioDispatcher)
    // Only one upload runs at a time; the rest wait their turn until it
    // finishes, gets cancelled, or fails.
    private val oneAtATime = Mutex()
    private val files = ConcurrentHashMap<String, PlatformFile>()      // the source each upload reads
    private val jobs = ConcurrentHashMap<String, Job>()                // so we can cancel them

    private val _uploads = MutableStateFlow<List<CourseUpload>>(emptyList())
    val uploads: StateFlow<List<CourseUpload>> = _uploads.asStateFlow()

    // Emits the course id when an upload finishes, so that course's list reloads.
    private val _finished = MutableSharedFlow<Int>(extraBufferCapacity = 8)
    val finished: SharedFlow<Int> = _finished.asSharedFlow()

    // A separate client with long timeouts, since a single part upload can take a while.
    private val uploadClient = HttpClient(createHttpClientEngine()) {
        install(HttpTimeout) {
            // 15 minutes per request, 2 minutes without socket activity, 30 seconds to connect.
            requestTimeoutMillis = 900_000
            socketTimeoutMillis = 120_000
            connectTimeoutMillis = 30_000
        }
    }

    init {
        // Keep the process alive only while an upload that hasn't failed is
        // still in the list.
        scope.launch {
            uploads.collect { all ->
                val active = all.filterNot { it.state == CourseUpload.State.Failed }
                // Show the upload that is actually running, falling back to the
                // first one still waiting.
                val showing = active.firstOrNull { it.state != CourseUpload.State.Waiting }
                    ?: active.firstOrNull()
                if (showing == null) {
                    keepUploadAlive(false)
                } else {
                    val title = showing.title.ifBlank { showing.fileName }
                    // Truncated, so progress 0.457 shows as 45.
                    val percent = (showing.progress * 100).toInt()
                    keepUploadAlive(true, title, percent)
                }
            }
        }
    }

    /** Queue a video for upload to a section of a course and start it. */
    fun start(courseId: Int, sectionId: Int, title: String, file: PlatformFile) {
        val localId = Random.nextLong().toString(16)
        val name = file.name
        // When the size can't be read it is recorded as 0.
        val upload = CourseUpload(
            localId = localId,
            courseId = courseId,
            sectionId = sectionId,
            title = title,
            fileName = name,
            sizeBytes = runCatching { file.size() }.getOrDefault(0L),
        )
        files[upload.localId] = file
        _uploads.update { it + upload }
        launch(upload.localId)
    }

    /** Retry a failed upload from the beginning. */
    fun retry(localId: String) {
        val upload = _uploads.value.firstOrNull { it.localId == localId } ?: return
        // Only failed uploads restart; a waiting or running one would otherwise get a second job.
        if (upload.state != CourseUpload.State.Failed) return
        set(localId) { it.copy(sentBytes = 0, state = CourseUpload.State.Waiting, error = null) }
        launch(localId)
    }

    /** Stop an upload and remove it. */
    fun cancel(localId: String) {
        // The job is cancelled before its entries go, so a queued upload never reaches the
        // network.
        jobs.remove(localId)?.cancel()
        files.remove(localId)
        _uploads.update { list -> list.filterNot { it.localId == localId } }
    }

    // Each upload waits on `oneAtATime` until the previous one finishes.
    private fun launch(localId: String) {
        jobs[localId] = scope.launch {
            oneAtATime.withLock { upload(localId) }
        }
    }

    /**
     * Ids no longer in the list are ignored, so updates after a cancel change nothing.
     */
    private fun set(localId: String, change: (CourseUpload) -> CourseUpload) =
        _uploads.update { list -> list.map { if (it.localId == localId) change(it) else it } }

    private suspend fun upload(localId: String) {
        // Returns quietly when the upload was cancelled while it waited for the lock.
        val upload = _uploads.value.firstOrNull { it.localId == localId } ?: return
        val file = files[localId] ?: return
        var videoId: Int? = null
        try {
            set(localId) { it.copy(sentBytes = 0, state = CourseUpload.State.Uploading) }
            val started = repository.uploadStart(upload.courseId, upload.fileName, upload.sizeBytes, mimeOf(upload.fileName))
                ?: error("The upload could not start")
            videoId = started.videoId
            val etags = mutableMapOf<Int, String>()
            var sent = 0L

            // Upload the parts in batches of 10, each to the link the server
            // hands out for it.
            file.source().buffered().use { source ->
                var part = 1
                while (part <= started.partCount) {
                    // Part numbers start at 1 and the end is exclusive, so 23 parts go out as
                    // 1–10, 11–20 and 21–23.
                    val nums = (part until minOf(part + 10, started.partCount + 1)).toList()
                    val urls = repository.uploadParts(started.videoId, nums).orEmpty().associate { it.partNumber to it.url }
                    for (n in nums) {
                        // Every part is partSize except the last, which takes what is left: 12 MiB
                        // in 5 MiB parts sends 5, 5 and 2.
                        val size = minOf(started.partSize.toLong(), upload.sizeBytes - sent).toInt()
                        val bytes = source.readByteArray(size)
                        // A part without a link fails the whole upload, which is then marked
                        // Failed.
                        val url = urls[n] ?: error("No upload link for part $n")
                        etags[n] = putWithRetry(url, bytes)
                        sent += size
                        set(localId) { it.copy(sentBytes = sent) }
                    }
                    part += nums.size
                }
            }

            set(localId) { it.copy(state = CourseUpload.State.Finishing) }
            repository.uploadComplete(started.videoId, etags)

            try {
                repository.saveLessonOrThrow(
                    LessonInput(lessonId = null, sectionId = upload.sectionId, title = upload.title, type = "video", isPreview = false, dripDays = null, videoId = started.videoId),
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The lesson couldn't be saved, so release the uploaded video.
                repository.uploadAbort(started.videoId)
                throw e
            }

            // Cleanup happens before the emit, so a course reload no longer sees this upload.
            files.remove(localId)
            jobs.remove(localId)
            _uploads.update { list -> list.filterNot { it.localId == localId } }
            // With no subscriber, or with all 8 buffer slots full, the id is dropped rather than
            // suspending here.
            _finished.tryEmit(upload.courseId)
        } catch (e: CancellationException) {
            // This coroutine is already cancelled, so release the claimed video
            // in a fresh coroutine instead of suspending here.
            videoId?.let { scope.launch { repository.uploadAbort(it) } }
            throw e
        } catch (e: Exception) {
            // Mark the upload failed so it can be retried.
            videoId?.let { repository.uploadAbort(it) }
            val reason = userError(e.message)
            set(localId) { it.copy(state = CourseUpload.State.Failed, error = reason) }
        }
    }

    // Each part is tried up to 4 times with a growing pause in between, so one
    // network blip doesn't fail the whole video.
    // Returns the part's ETag, needed to complete the upload.
    private suspend fun putWithRetry(url: String, bytes: ByteArray): String {
        var last: Exception? = null
        repeat(4) { attempt ->
            try {
                val res = uploadClient.put(url) { setBody(bytes) }
                val etag = res.headers["ETag"]
                // A 2xx reply without an ETag counts as a failure and is retried, because
                // completion needs every part's ETag.
                if (res.status.isSuccess() && !etag.isNullOrBlank()) return etag
                last = IllegalStateException("Upload failed (${res.status.value})")
            } catch (e: CancellationException) {
                // A cancelled upload is never retried.
                throw e
            } catch (e: Exception) {
                last = e
            }
            // Pauses are 2, 4, 6 and 8 seconds, and the last one also comes before the throw, so a
            // part that keeps failing takes about 20 s to give up.
            delay(2_000L * (attempt + 1))
        }
        // After four failed attempts `last` is always set; the fallback only satisfies the type.
        throw last ?: IllegalStateException("Upload failed")
    }

    /**
     * A missing or unknown extension, m4v included, is sent as video/mp4.
     */
    private fun mimeOf(name: String): String = when (name.substringAfterLast('.', "").lowercase()) {
        "mov" -> "video/quicktime"
        "mkv" -> "video/x-matroska"
        "webm" -> "video/webm"
        "avi" -> "video/x-msvideo"
        "3gp" -> "video/3gpp"
        else -> "video/mp4"
    }

    companion object {
        val VIDEO_EXTENSIONS = listOf("mp4", "mov", "m4v", "mkv", "webm", "3gp", "avi")
        /**
         * 2^32 bytes.
         */
        const val MAX_VIDEO_BYTES = 4_294_967_296L // 4 GiB
    }
}
