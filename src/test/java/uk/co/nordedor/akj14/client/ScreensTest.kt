/*
 * Drives App() through its visible text against the StubServer world, then checks the screen, the
 * server's record through api and the save file under the test's home. A saved id that the server
 * knows opens the world at once, while the other starts shown here open the form. Arrows move the
 * player on the server, and action buttons send their action there.
 */
package uk.co.nordedor.akj14.client

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.runComposeUiTest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Test
import uk.co.nordedor.akj14.client.api.player.LocationResponse
import uk.co.nordedor.akj14.client.api.player.PlayerCreateRequest
import uk.co.nordedor.akj14.client.api.player.PlayerMoveRequest

@OptIn(ExperimentalTestApi::class)
class ScreensTest : WithStubServer() {

    /**
     * Reads the world grid as lines from the one node whose text contains "..."; single() fails if
     * that node carries more than one text.
     */
    private fun ComposeUiTest.worldRows() =
        onNode(hasText("...", substring = true)).fetchSemanticsNode().config[SemanticsProperties.Text].single().text.lines()

    @Test
    fun `the app shows the form from the server in the setting, with its icon and font at hand`() = runComposeUiTest {
        setContent { App() }
        onNodeWithText("Submit").assertExists()
        assertNotNull(javaClass.getResource("/icon.png"))
        assertNotNull(javaClass.getResource("/fonts/consola.ttf"))
    }

    @Test
    fun `a new player keeps one display char, and Submit creates it, saves its id and opens the world`() = runComposeUiTest {
        setContent { App() }
        onNodeWithText("Name").performTextInput("Ann")
        onNodeWithText("Display char").performTextInput("ab")
        // Submit must still be on screen after this click, and the single() below requires that no
        // player was created from this attempt.
        onNodeWithText("Submit").performClick().assertExists()
        onNodeWithText("Display char").performTextInput("@")
        onNodeWithText("Submit").performClick()
        onNodeWithText("↑").assertExists()
        val player = api.players.getPlayers().execute().body()!!.single()
        assertEquals("Ann" to '@', player.playerName to player.displayChar)
        assertEquals("""{"playerId":${player.id}}""", saveFile.readText())
    }

    @Test
    fun `a saved id the server knows opens the world at once, one it does not know shows the form`() {
        savedPlayer()
        runComposeUiTest {
            setContent { App() }
            // Row 8 is the player's row, the middle of 17; the test expects occupied object cells
            // to read X and the player o, not their display chars.
            assertEquals(".......XoX.......", worldRows()[8])
        }
        // No player 99 exists on the server, so this second start must fall back to the form.
        saveFile.writeText("""{"playerId":99}""")
        runComposeUiTest {
            setContent { App() }
            onNodeWithText("Submit").assertExists()
        }
    }

    @Test
    fun `the world is a 17 by 17 grid around the player, refreshed from the server each second`() = runComposeUiTest {
        savedPlayer()
        setContent { App() }
        val other = api.players.createPlayer(PlayerCreateRequest("Bo", 'b')).execute().body()!!
        api.players.move(other.id, PlayerMoveRequest(3, 3)).execute()
        mainClock.advanceTimeBy(1000)
        // The other player at (3, 3) sits three cells right of and below the centre (8, 8), so at
        // row 11, column 11; waitUntil allows for the refresh finishing after the clock tick.
        waitUntil { worldRows()[11][11] == 'o' }
        val rows = worldRows()
        assertEquals(List(17) { 17 }, rows.map { it.length })
        assertEquals(listOf(".......XXX.......", ".......XoX.......", "........X........"), rows.subList(7, 10))
        // With the server gone, ticks keep the last view and the game open.
        server.stop()
        // Each tick now fails to reach the server; the sleeps give those calls time to fail before
        // the grid is compared with the last good one.
        repeat(2) { mainClock.advanceTimeBy(1000); Thread.sleep(500) }
        assertEquals(rows, worldRows())
    }

    @Test
    fun `an arrow moves the player on the server and tells what lies in the new cell`() = runComposeUiTest {
        val id = savedPlayer()
        setContent { App() }
        onNodeWithText("←").performClick()
        // Moving left lands on the mushroom at (-1, 0), so the status shows its name and
        // description and its take action becomes a button.
        onNodeWithText("Mushroom: It glows faintly.", substring = true).assertExists()
        onNodeWithText("take").assertExists()
        assertEquals(LocationResponse(-1, 0), api.players.getPlayer(id).execute().body()!!.location)
    }

    @Test
    fun `an action button acts on the world object through the server and shows its reply`() = runComposeUiTest {
        savedPlayer()
        setContent { App() }
        onNodeWithText("→").performClick()
        // The door at (1, 0) blocks the move but still offers open; the server then marks it not
        // solid.
        onNodeWithText("open").performClick()
        onNodeWithText("The door opens.").assertExists()
        onNodeWithText("close").assertExists()
        assertFalse(api.worldObjects.getWorldObject(4).execute().body()!!.solid)
    }

    @Test
    fun `an inventory button acts on the held item through the server`() = runComposeUiTest {
        val id = savedPlayer()
        setContent { App() }
        onNodeWithText("←").performClick()
        onNodeWithText("take").performClick()
        onNodeWithText("drop").performClick()
        onNodeWithText("You drop the mushroom.").assertExists()
        assertEquals(emptyList<Any>(), api.players.getPlayer(id).execute().body()!!.inventory)
    }
}
