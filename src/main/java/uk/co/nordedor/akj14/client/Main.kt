/*
 * Starts looping background audio, then opens one window whose close request ends the application
 * and whose content renders the root view from a remembered store.
 */
package uk.co.nordedor.akj14.client

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import uk.co.nordedor.akj14.client.sound.loopSound

fun main() {
    // Called before application, which blocks until the application exits, so code placed after
    // that block would only run at shutdown.
    loopSound("akj14.wav")
    application {
        Window(onCloseRequest = ::exitApplication, title = "Awake in Another Dimension", icon = painterResource("icon.png")) {
            App()
        }
    }
}

@Composable
fun App() {
    RootContent(rememberRootStore())
}
