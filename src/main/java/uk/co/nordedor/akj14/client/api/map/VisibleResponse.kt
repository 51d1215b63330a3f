package uk.co.nordedor.akj14.client.api.map

import uk.co.nordedor.akj14.client.api.player.PlayerResponse
import uk.co.nordedor.akj14.client.api.worldobject.WorldObjectResponse

/**
 * A list of visible players and world objects.
 */
data class VisibleResponse(
        val players: List<PlayerResponse>,
        val worldObjects: List<WorldObjectResponse>
)
