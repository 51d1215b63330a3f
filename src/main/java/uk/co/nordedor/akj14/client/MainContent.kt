/*
 * Draws the game screen: the player's inventory with a button for each item action, a 17 by 17
 * text map around the player, four arrow buttons, an optional status line and rows of buttons for
 * actions on world objects. A background loop also reports the elapsed seconds through setTicks.
 * Nothing is changed here directly: moves, actions and ticks all go out through the callbacks, and
 * the screen only shows the state the caller passes back in. WorldView turns the object list into
 * the character grid.
 */
package uk.co.nordedor.akj14.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.platform.Font
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.seconds

@Composable
fun MainContent(
    worldObjects: List<WorldObject>,
    self: Player,
    move: (x: Int, y: Int) -> Unit,
    actions: List<Action>,
    statusText: String?,
    performAction: (Action) -> Unit,
    setTicks: (Int) -> Unit
) {
    // Advance the tick counter once per second
    LaunchedEffect(Unit) {
        // The count lives inside the effect, so it starts again at 0 whenever MainContent enters
        // composition again. The loop only ends when leaving composition cancels the effect.
        var ticks = 0
        while (true) {
            delay(1.seconds)
            ticks += 1
            // setTicks receives the running total, not a delta: 1 after one second, 2 after two.
            // setTicks asks the server, so it runs off the UI thread to keep the window responsive.
            withContext(Dispatchers.IO) { setTicks(ticks) }
        }
    }
    // This column and the fillMaxSize column below both emit straight into whatever layout calls
    // MainContent, so that parent decides how they are placed.
    Column(Modifier.padding(16.dp)) {
        self.inventory.forEach { obj ->
            Row(
                Modifier.align(Alignment.Start),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Column(Modifier.align(Alignment.CenterVertically)) {
                    Text(
                        text = obj.name,
                        color = MaterialTheme.colors.onBackground
                    )
                }
                // Inventory items hold action names as plain strings, so each button pairs the
                // item's id with the name to build the Action.
                obj.actions.forEach { action ->
                    Button(onClick = {
                        performAction(Action(obj.id, action))
                    }) {
                        Text(
                            text = action,
                            color = MaterialTheme.colors.onPrimary
                        )
                    }
                }
            }
        }
    }
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            WorldView(worldObjects, self)
        }

        Row(
            Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Up is y - 1 because WorldView puts smaller y values on higher rows, so from (5, 5)
            // this asks for (5, 4). Targets come from the last self passed in, so repeated clicks
            // before new state arrives all ask for the same square.
            Button(
                onClick = {
                    move(self.location.x, self.location.y - 1)
                }
            ) {
                Text("↑")
            }
        }
        Row(
            Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.spacedBy(64.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Button(
                onClick = {
                    move(self.location.x - 1, self.location.y)
                }
            ) {
                Text("←")
            }
            Button(
                onClick = {
                    move(self.location.x + 1, self.location.y)
                }
            ) {
                Text("→")
            }
        }
        Row(
            Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Button(
                onClick = {
                    move(self.location.x, self.location.y + 1)
                }
            ) {
                Text("↓")
            }
        }
        // Only null hides the row; an empty string still adds an empty row.
        if (statusText != null) {
            Row(
                Modifier.align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = statusText,
                    color = MaterialTheme.colors.onBackground
                )
            }
        }
        // groupBy keeps the order in which ids first appear, so object rows follow the order of
        // actions. The inner actions shadows the parameter and holds only that object's entries.
        actions.groupBy { it.worldObjectId }.forEach { (id, actions) ->
            Row(
                Modifier.align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Column(Modifier.align(Alignment.CenterVertically)) {
                    // single throws unless exactly one GenericWorldObject has this id, so each
                    // action's worldObjectId must match one such object in worldObjects. Objects
                    // of other types never match, even when their id is the same.
                    val obj = worldObjects
                        .filterIsInstance<GenericWorldObject>()
                        .single { it.id == id }
                    Text(
                        text = obj.name,
                        color = MaterialTheme.colors.onBackground
                    )
                }
                actions.forEach { action ->
                    Button(onClick = {
                        performAction(action)
                    }) {
                        Text(
                            text = action.action,
                            color = MaterialTheme.colors.onPrimary
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun WorldView(worldObjects: List<WorldObject>, self: Player) {
    // Neither the font nor the family is remembered, so both are built again on every
    // recomposition.
    val font = Font(
        resource = "fonts/consola.ttf",
        weight = FontWeight.Medium,
        style = FontStyle.Normal
    )
    val fontFamily = FontFamily(font)
    // Each range covers the player's coordinate plus or minus 8, inclusive, giving 17 cells. At
    // (0, 0) this runs from -8 to 8, so 289 cells, and each cell scans the whole object list.
    val rows = (self.location.y - 8..self.location.y + 8).map { y ->
        (self.location.x - 8..self.location.x + 8).map { x ->
            worldObjects.filter { it.location.x == x && it.location.y == y }
        }
    }
    // The top row is y - 8, and each row is one line of 17 characters.
    val worldView = rows.joinToString("\n") { row ->
        row.joinToString(separator = "") { cellContent ->
            when {
                // A Player takes precedence over anything else in the cell, and this matches any
                // Player, not only self. Empty cells show ".", and any other mix of objects shows
                // "X" whatever its type.
                cellContent.any { it is Player } -> "o"
                cellContent.isEmpty() -> "."
                else -> "X"
            }
        }
    }
    Text(
        text = worldView,
        color = MaterialTheme.colors.onBackground,
        fontFamily = fontFamily
    )
}
