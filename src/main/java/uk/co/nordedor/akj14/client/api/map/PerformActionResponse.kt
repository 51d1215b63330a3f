package uk.co.nordedor.akj14.client.api.map

import uk.co.nordedor.akj14.client.api.player.PlayerResponse
import uk.co.nordedor.akj14.client.api.worldobject.WorldObjectResponse

/**
 * A world object's details, the response to performing an action on it and the acting player.
 */
data class PerformActionResponse(
        val worldObject: WorldObjectResponse,
        val actionResponse: ActionResponse,
        val player: PlayerResponse
)
