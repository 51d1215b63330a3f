/*
 * Player returned by the API: id, name, display character, location and inventory of world
 * objects.
 */
package uk.co.nordedor.akj14.client.api.player

import uk.co.nordedor.akj14.client.api.worldobject.WorldObjectResponse

data class PlayerResponse(val id: Int, val playerName: String, val displayChar: Char, val location: LocationResponse, val inventory: List<WorldObjectResponse>)
