package uk.co.nordedor.akj14.client

import androidx.compose.ui.res.painterResource
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import uk.co.nordedor.akj14.client.sound.loopSound

fun main() {
    // Started before application, which blocks the main thread until every window is closed.
    loopSound("akj14.wav")
    application {
        Window(title = "Awake in Another Dimension", icon = painterResource("icon.png")) {
            App()
        }
    }
}
