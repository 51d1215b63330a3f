/*
 * Names one action the player can request on a specific world object.
 */
package uk.co.nordedor.akj14.client

data class Action(
    val worldObjectId: Int,
    val action: String
)
