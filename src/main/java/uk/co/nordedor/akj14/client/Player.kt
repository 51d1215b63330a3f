/*
 * A world object for a player that is never solid and holds other objects in an inventory.
 */
package uk.co.nordedor.akj14.client

class Player(
    val id: Int,
    val name: String,
    override val displayChar: Char,
    override val location: Location,
    val inventory: List<GenericWorldObject>
): WorldObject {
    override val isSolid = false
}
