/*
 * Holds the client's saved data, where playerId defaults to null to mean no player id is stored.
 */
package uk.co.nordedor.akj14.client

data class Save(
    val playerId: Int? = null,
)
