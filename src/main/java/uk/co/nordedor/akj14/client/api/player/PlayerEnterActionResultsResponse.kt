/*
 * One entry of a move's results: action, success flag, sound and response text.
 */
package uk.co.nordedor.akj14.client.api.player

data class PlayerEnterActionResultsResponse(val action: String, val success: Boolean, val sound: String, val response: String)
