/*
 * Checks that WorldRowsText draws one char per cell: the first object's display char, so 'z' stays
 * hidden behind 'a', or a space when the cell is empty.
 */
package uk.co.nordedor.akj14.client

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class WorldRowsTextTest {

    @Test
    fun `each cell shows its first object's display char, or a space`() {
        fun thing(char: Char) = GenericWorldObject(1, "Thing", "", Location(0, 0), char, false, emptyList())
        assertEquals("a b", WorldRowsText(listOf(listOf(thing('a'), thing('z')), emptyList(), listOf(thing('b')))).toString())
    }
}
