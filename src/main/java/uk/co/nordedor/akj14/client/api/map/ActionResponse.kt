package uk.co.nordedor.akj14.client.api.map

/**
 * The response to giving a command (response text, success, sound to play).
 */
data class ActionResponse(
    val action: String,
    val success: Boolean,
    val response: String,
    val sound: String
)
