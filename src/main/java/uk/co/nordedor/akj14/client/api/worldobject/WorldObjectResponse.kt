/*
 * Holds one world object as the API returns it, with its owner's id, location, display character
 * and action names.
 */
package uk.co.nordedor.akj14.client.api.worldobject

import uk.co.nordedor.akj14.client.api.player.LocationResponse

data class WorldObjectResponse(
    val id: Int,
    val name: String,
    val description: String,
    val solid: Boolean,
    val ownerPlayerId: Int,
    val location: LocationResponse,
    val displayChar: Char,
    val actions: List<String>
)
