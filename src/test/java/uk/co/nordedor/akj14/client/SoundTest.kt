package uk.co.nordedor.akj14.client

import java.io.File
import javax.sound.sampled.AudioSystem
import org.junit.jupiter.api.Test

class SoundTest {

    @Test
    fun `every sound the game plays is read by Java Sound from sounds under the resources folder`() {
        // The same folder that the start command passes to the game.
        val sounds = File(System.getProperty("compose.application.resources.dir")).resolve("sounds")
        // These are the four names Main and RootStore pass to the sound functions.
        // getAudioInputStream throws on a missing file or an unsupported format.
        listOf("akj14.wav", "warp.wav", "door_open.wav", "door_close.wav").forEach {
            AudioSystem.getAudioInputStream(sounds.resolve(it)).close()
        }
    }
}
