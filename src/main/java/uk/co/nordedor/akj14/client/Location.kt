package uk.co.nordedor.akj14.client

/**
 * A cell of the world grid.
 */
data class Location(
    val x: Int,
    val y: Int
)
