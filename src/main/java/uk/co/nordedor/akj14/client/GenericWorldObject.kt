/*
 * A non-player object in the world that carries its own list of action names, which RootContent
 * turns into Action entries while its id is active.
 */
package uk.co.nordedor.akj14.client

class GenericWorldObject(
    val id: Int,
    val name: String,
    val description: String,
    override val location: Location,
    override val displayChar: Char,
    override val isSolid: Boolean,
    val actions: List<String>
): WorldObject
