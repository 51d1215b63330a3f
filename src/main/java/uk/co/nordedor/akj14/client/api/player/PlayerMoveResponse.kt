/*
 * Move result pairing the player with a list of action results.
 */
package uk.co.nordedor.akj14.client.api.player

data class PlayerMoveResponse(val player: PlayerResponse, val playerEnterActionResults: List<PlayerEnterActionResultsResponse>)
