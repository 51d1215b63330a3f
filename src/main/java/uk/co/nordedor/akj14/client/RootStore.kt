/*
 * Holds the client's whole game view as one Compose-observable value, and changes it through
 * server calls followed by a copy-and-replace step. On construction it reads a saved player id
 * from a file under the user's home directory, then fetches all players and the objects visible to
 * that player. Later calls (create, move, action, tick) each make a blocking server request, fold
 * the reply into a new RootState, and usually re-fetch everything within range 8 of the player.
 * Moves, actions and ticks are synchronized on the store, while creating a player and refreshing
 * the view are not.
 */
package uk.co.nordedor.akj14.client

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import java.io.File
import java.io.IOException
import uk.co.nordedor.akj14.client.api.ServerApi
import uk.co.nordedor.akj14.client.api.player.PlayerCreateRequest
import uk.co.nordedor.akj14.client.api.player.PlayerMoveRequest
import uk.co.nordedor.akj14.client.api.player.PlayerResponse
import uk.co.nordedor.akj14.client.api.worldobject.WorldObjectResponse
import uk.co.nordedor.akj14.client.sound.playSound

class RootStore(private val api: ServerApi) {

    /**
     * Immutable snapshot; activeWorldObjectIds holds the ids of objects on the tile the player
     * last entered or bumped into, and playerId stays null until a player is created or restored
     * from the save file.
     */
    data class RootState(val players: List<Player> = emptyList(),
                         val worldObjects: List<GenericWorldObject> = emptyList(),
                         val activeWorldObjectIds: List<Int>,
                         val statusText: String?,
                         val playerId: Int?,
                         val playerName: String,
                         val displayChar: String,
                         val ticks: Int)

    val objectMapper = ObjectMapper()
        .registerModule(KotlinModule.Builder().build())

    /**
     * Reads in composables recompose when setState replaces this value; initialState runs once
     * during construction, so building the store already performs network and file I/O.
     */
    var state: RootState by mutableStateOf(initialState())
        private set

    fun createPlayer(name: String, displayChar: Char) {
        // A null body leaves both the state and the save file untouched.
        val response = api.players.createPlayer(PlayerCreateRequest(name, displayChar)).execute().body()
        if (response != null) {
            val newPlayer = response.toPlayer()
            // The new player is appended and becomes the local player; the save file is written
            // afterwards so that initialState finds this id on the next start.
            setState { it.copy(
                players = it.players + newPlayer,
                playerId = newPlayer.id
            ) }
            // Store our player ID locally
            val saveFile = File(System.getProperty("user.home") + "/mushroommud/save.json")
            if (!saveFile.parentFile.exists()) {
                saveFile.parentFile.mkdirs()
            }
            // Only the id is persisted; initialState reads it back with the same mapper.
            saveFile.writeText(objectMapper.writeValueAsString(Save(response.id)))
            updateVision(Location(response.location.x, response.location.y))
        }
    }

    @Synchronized
    fun onMove(id: Int, newLocation: Location) {
        // Collision is checked on the client against the last fetched objects, and only a tile
        // without solid objects is sent to the server.
        val worldObjectsAtNewPosition = state.worldObjects.filter { it.location.x == newLocation.x && it.location.y == newLocation.y }
        val solidWorldObjectsAtNewPosition = worldObjectsAtNewPosition.filter { it.isSolid }
        if (solidWorldObjectsAtNewPosition.isEmpty()) {
            val response = api.players.move(id, PlayerMoveRequest(newLocation.x, newLocation.y)).execute().body()
            if (response != null) {
                // Of the enter-action sounds, only "warp" plays anything.
                response.playerEnterActionResults.forEach {
                    if (it.sound == "warp") {
                        playSound("warp.wav")
                    }
                }
                // Active objects come from the location the server returned, which need not be the
                // requested one.
                val newWorldObjectsAtNewPosition = state.worldObjects.filter { it.location.x == response.player.location.x && it.location.y == response.player.location.y }
                // Example: an action result "Hi" and an object "Door" with description "Oak" give
                // "Hi\nDoor: Oak"; with no action results the text starts with a bare newline.
                setState { it.copy(
                    players = it.players.map { if (it.id == response.player.id) response.player.toPlayer() else it },
                    activeWorldObjectIds = newWorldObjectsAtNewPosition.map { it.id },
                    statusText = response.playerEnterActionResults.joinToString("\n") { it.response } + "\n" +
                            newWorldObjectsAtNewPosition.joinToString("\n") { it.name + if (it.description.isBlank()) "" else ": ${it.description}" }
                ) }
                updateVision(Location(response.player.location.x, response.player.location.y))
            }
        } else {
            // The move is blocked with no server call; the player stays put and the status lists
            // every object on that tile, solid or not.
            setState { it.copy(
                activeWorldObjectIds = worldObjectsAtNewPosition.map { it.id },
                statusText = worldObjectsAtNewPosition.joinToString("\n") { it.name + if (it.description.isBlank()) "" else ": ${it.description}" }
            ) }
        }
    }

    fun updateVision(location: Location) {
        // The range is fixed at 8, the same as in initialState.
        val response = api.map.getVisible(location.x, location.y, range = 8).execute().body()
        if (response != null) {
            // Players and objects are replaced wholesale, while active ids and the status text are
            // kept.
            setState { it.copy(
                players = response.players.map { it.toPlayer() },
                worldObjects = response.worldObjects.map { it.toWorldObject() }
            ) }
        }
    }

    fun setPlayerName(name: String) {
        setState { it.copy(playerName = name) }
    }

    fun setDisplayChar(displayChar: String) {
        setState { it.copy(displayChar = displayChar) }
    }

    // Ticks arrive off the UI thread; a move or an action waits for a refresh in flight, so an
    // older view never lands after it.
    @Synchronized
    fun setTicks(ticks: Int) {
        // The tick count is stored first, so it updates even when the refresh below fails.
        setState { it.copy(ticks = ticks) }
        // Throws if the player list has no entry whose id equals playerId, or more than one, which
        // includes the case where no player has been created or restored yet. A server that can't
        // be reached leaves the last view until a later tick.
        try {
            updateVision(state.players.single { it.id == state.playerId }.location)
        } catch (e: IOException) {
        }
    }

    @Synchronized
    fun performAction(action: Action) {
        // Without a local player this is a no-op.
        val playerId = state.playerId ?: return
        val response = api.map.performAction(action.worldObjectId, action.action, playerId).execute().body()
        if (response != null) {
            // Only these two sound names play; any other value stays silent.
            when (response.actionResponse.sound) {
                "door_open" -> {
                    playSound("door_open.wav")
                }
                "door_close" -> {
                    playSound("door_close.wav")
                }
            }
            val newPlayers = state.players.map { if (it.id == response.player.id) response.player.toPlayer() else it }
            // If ownerPlayerId is -1, the object is replaced by the server's copy; any other value
            // drops it from the world list. For example, object 7 returned with owner 3 vanishes
            // from the map and from the active ids.
            val newWorldObjects = state.worldObjects.mapNotNull {
                if (it.id == response.worldObject.id) {
                    if (response.worldObject.ownerPlayerId == -1) response.worldObject.toWorldObject() else null
                } else it
            }
            val newActiveWorldObjectIds = if (response.worldObject.ownerPlayerId == -1) {
                state.activeWorldObjectIds
            } else {
                state.activeWorldObjectIds.filter { it != response.worldObject.id }
            }
            setState { it.copy(
                players = newPlayers,
                worldObjects = newWorldObjects,
                activeWorldObjectIds = newActiveWorldObjectIds,
                statusText = response.actionResponse.response
            ) }
            // Refreshes around the location the server returned for the player.
            updateVision(response.player.toPlayer().location)
        }
    }

    /**
     * Converts a server player, including inventory items, into the client model.
     */
    private fun PlayerResponse.toPlayer() = Player(
        id = id,
        name = playerName,
        displayChar = displayChar,
        location = Location(location.x, location.y),
        inventory = inventory.map { it.toWorldObject() }
    )

    /**
     * Copies a server object into the client model, renaming solid to isSolid.
     */
    private fun WorldObjectResponse.toWorldObject() = GenericWorldObject(
        id = id,
        name = name,
        description = description,
        location = Location(location.x, location.y),
        displayChar = displayChar,
        isSolid = solid,
        actions = actions
    )

    private fun initialState(): RootState {
        // Get our player ID from local storage, if there is one
        val saveFile = File(System.getProperty("user.home") + "/mushroommud/save.json")
        // A missing save file falls back to Save()'s defaults.
        val save: Save = if (saveFile.exists()) {
            objectMapper.readValue(saveFile, Save::class.java)
        } else {
            Save()
        }
        // Fetch all players, find out if we exist and which world objects are visible to us, and populate
        // the initial RootState with that info
        val players = api.players.getPlayers().execute().body()?.map { it.toPlayer() } ?: emptyList()
        // Yields null when the id matches no player or matches more than one; the saved id is
        // still kept in playerId.
        val player = players.singleOrNull { it.id == save.playerId }
        val worldObjects = if (player != null) {
            val response = api.map.getVisible(player.location.x, player.location.y, range = 8).execute().body()
            response?.worldObjects?.map { it.toWorldObject() } ?: emptyList()
        } else {
            emptyList()
        }
        return RootState(
            players = players,
            worldObjects = worldObjects,
            activeWorldObjectIds = emptyList(),
            statusText = null,
            playerId = save.playerId,
            playerName = "",
            displayChar = "",
            ticks = 0
        )
    }

    /**
     * Builds the next state from the current one and assigns it; after construction, this is the
     * only place state is written.
     */
    private fun setState(update: (RootState) -> RootState) {
        state = update(state)
    }
}

/**
 * One store for the composition, on the game server at the address in the system property
 * akj14.server.url.
 */
@Composable
fun rememberRootStore(): RootStore = remember {
    // remember keeps one store across recompositions of the caller; the built-in default is used
    // when the property is unset.
    RootStore(ServerApi(System.getProperty("akj14.server.url", "http://localhost:8080/")))
}
