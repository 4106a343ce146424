/*
 * Records 16 kHz, 16-bit mono PCM from a capture line on a daemon thread into an in-memory buffer.
 * On stop, it wraps that audio in a WAV container as a VoiceClip. start first clears any earlier
 * session through cancel. stop and cancel both clear running to end the loop, wait briefly for the
 * thread, close the line and drop every reference.
 */
package voice

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.TargetDataLine

/**
 * Captures microphone audio with `javax.sound.sampled` and packages it as WAV on stop.
 */
class VoiceRecorder {
    /**
     * The format is 16000 Hz, 16-bit, mono, signed and little-endian. Each frame is 2 bytes, so
     * one second is 32000 bytes.
     */
    private val format = AudioFormat(16_000f, 16, 1, true, false)
    private var line: TargetDataLine? = null
    private var buffer: ByteArrayOutputStream? = null
    private var thread: Thread? = null

    @Volatile
    private var running = false
    private var startedAt = 0L

    /** Starts capturing and stores references to the capture thread, buffer, and audio line. */
    fun start(): Boolean {
        cancel()
        return try {
            val target = AudioSystem.getTargetDataLine(format)
            target.open(format)
            target.start()
            val out = ByteArrayOutputStream()
            running = true
            thread = Thread {
                val chunk = ByteArray(4096)
                // The cap is 300000 / 1000 × 32000 = 9,600,000 bytes. The buffer can overshoot it
                // by up to one 4096-byte chunk before the loop ends.
                val maxBytes = MAX_VOICE_MS / 1000 * (format.sampleRate.toInt() * 2)
                try {
                    while (running) {
                        val n = target.read(chunk, 0, chunk.size)
                        if (n > 0) out.write(chunk, 0, n)
                        if (out.size() >= maxBytes) running = false // hard cap
                    }
                } catch (_: Exception) {
                    running = false
                }
            }.apply {
                isDaemon = true
                start()
            }
            line = target
            buffer = out
            startedAt = System.currentTimeMillis()
            true
        } catch (_: Exception) {
            cancel()
            false
        }
    }

    /** Stops capturing and returns the recording as WAV, or null if it is empty or too short. */
    fun stop(): VoiceClip? {
        val target = line ?: return null
        // Duration comes from the wall clock, not the byte count. It keeps growing after the
        // capture loop has stopped at the byte cap.
        val durationMs = System.currentTimeMillis() - startedAt
        running = false
        try {
            // The wait is bounded, so stop continues even if the thread has not finished.
            thread?.join(500)
        } catch (_: Exception) {
        }
        try {
            target.stop()
            target.close()
        } catch (_: Exception) {
        }
        val pcm = buffer?.toByteArray()
        line = null
        buffer = null
        thread = null
        // Clips shorter than MIN_VOICE_MS (800 ms) are dropped even when bytes were captured.
        if (pcm == null || pcm.isEmpty() || durationMs < MIN_VOICE_MS) return null
        return try {
            val wav = ByteArrayOutputStream()
            // The frame count is bytes divided by frame size: for example, 32000 bytes is 16000
            // frames, or one second.
            val ais = AudioInputStream(
                ByteArrayInputStream(pcm),
                format,
                (pcm.size / format.frameSize).toLong()
            )
            AudioSystem.write(ais, AudioFileFormat.Type.WAVE, wav)
            // Duration is clamped to MAX_VOICE_MS because the wall-clock value can exceed the byte
            // cap's length.
            VoiceClip(
                bytes = wav.toByteArray(),
                mimeType = "audio/wav",
                extension = "wav",
                durationMs = durationMs.coerceAtMost(MAX_VOICE_MS)
            )
        } catch (_: Exception) {
            null
        }
    }

    /** Terminates the capture loop and discards all audio data from memory. */
    fun cancel() {
        running = false
        try {
            thread?.join(300)
        } catch (_: Exception) {
        }
        try {
            line?.stop()
            line?.close()
        } catch (_: Exception) {
        }
        line = null
        buffer = null
        thread = null
    }
}
