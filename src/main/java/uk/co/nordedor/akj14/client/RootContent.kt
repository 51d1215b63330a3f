/*
 * Picks the top-level screen from the store's state. If a player with the state's playerId exists,
 * it shows the game screen, otherwise the player-details form. The game screen gets world objects
 * and players as one list, moves routed to onMove with the player's own id, and the actions of
 * every active object.
 */
package uk.co.nordedor.akj14.client

import androidx.compose.runtime.Composable

@Composable
fun RootContent(model: RootStore) {
    val state = model.state

    // singleOrNull returns null both when no player matches and when several do, so either case
    // shows the form.
    val self = state.players.singleOrNull { it.id == state.playerId }
    if (self != null) {
        // single throws if an active id matches no world object or more than one.
        MainContent(
            state.worldObjects + state.players,
            self,
            move = { x, y ->
                model.onMove(
                    id = self.id,
                    newLocation = Location(
                        x = x,
                        y = y
                    )
                )
            },
            actions = state.activeWorldObjectIds.map { activeWorldObjectId ->
                state.worldObjects.single { it.id == activeWorldObjectId }
            }.flatMap { obj ->
                obj.actions.map { action ->
                    Action(
                        worldObjectId = obj.id,
                        action = action
                    )
                }
            },
            statusText = state.statusText,
            performAction = model::performAction,
            setTicks = model::setTicks
        )
    } else {
        PlayerDetailsContent(
            playerName = state.playerName,
            setPlayerName = model::setPlayerName,
            displayChar = state.displayChar,
            setDisplayChar = model::setDisplayChar,
            // Without a display char the form stays as it is.
            onSubmit = { state.displayChar.firstOrNull()?.let { model.createPlayer(state.playerName, it) } }
        )
    }
}
