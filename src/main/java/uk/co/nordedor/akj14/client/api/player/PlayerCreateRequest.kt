/*
 * Body for creating a player: its name and single display character.
 */
package uk.co.nordedor.akj14.client.api.player

data class PlayerCreateRequest(val playerName: String, val displayChar: Char)
