/*
 * Body of the move call, carrying the x and y sent with it.
 */
package uk.co.nordedor.akj14.client.api.player

data class PlayerMoveRequest(val x: Int, val y: Int)
