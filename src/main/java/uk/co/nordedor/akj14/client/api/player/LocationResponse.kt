/*
 * Holds an integer x and y position, nested inside each player response.
 */
package uk.co.nordedor.akj14.client.api.player

data class LocationResponse(val x: Int, val y: Int)
