package uk.co.nordedor.akj14.client.sound

import java.io.File
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Clip
import javax.sound.sampled.LineEvent
import kotlin.concurrent.thread

/**
 * The private constructor stops instances; the playback functions are top-level in this file.
 */
class Sound private constructor() {}

fun playSound(sound: String) {
    // A daemon thread lets the JVM exit without waiting for playback, and loading happens off the
    // caller's thread.
    thread(isDaemon = true) {
        val clip = AudioSystem.getClip()
        // Files resolve under the resources directory's "sounds" folder. If the property is unset,
        // File(null) throws NullPointerException, which ends only this thread.
        val inputStream = AudioSystem.getAudioInputStream(
            File(System.getProperty("compose.application.resources.dir"))
                .resolve("sounds")
                .resolve(sound))
        // The clip holds the whole sound once open, so the stream closes at once, and the clip
        // closes when playback stops, freeing its line.
        inputStream.use { clip.open(it) }
        clip.addLineListener { if (it.type == LineEvent.Type.STOP) clip.close() }
        clip.start()
    }
}

fun loopSound(sound: String) {
    thread(isDaemon = true) {
        val clip = AudioSystem.getClip()
        val inputStream = AudioSystem.getAudioInputStream(
            File(System.getProperty("compose.application.resources.dir"))
                .resolve("sounds")
                .resolve(sound))
        clip.open(inputStream)
        // Repeats until the clip is stopped.
        clip.loop(Clip.LOOP_CONTINUOUSLY)
    }
}
