/*
 * The common shape for anything placed in the world: its location, the char drawn for it, and a
 * solid flag.
 */
package uk.co.nordedor.akj14.client

interface WorldObject {
    val location: Location
    val displayChar: Char
    val isSolid: Boolean
}
