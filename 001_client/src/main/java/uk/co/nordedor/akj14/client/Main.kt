package uk.co.nordedor.akj14.client

import androidx.compose.ui.window.application
import uk.co.nordedor.akj14.client.sound.loopSound

fun main() {
    // Starts the background sound before the window opens.
    loopSound("akj14.aif")

    application {
        RootContent(rememberRootStore())
    }
}
