/*
 * Tests RootStore against the StubServer world, where a new player starts at (0, 0) beside a solid
 * door (id 4) at (1, 0), a mushroom (id 5) at (-1, 0) and a warp (id 6) at (0, 1) leading to (8,
 * 8). Each test saves a player, then drives a RootStore over this test's api with onMove and
 * performAction and checks store.state.
 */
package uk.co.nordedor.akj14.client

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import uk.co.nordedor.akj14.client.api.player.LocationResponse

class RootStoreTest : WithStubServer() {

    @Test
    fun `a solid object stops a move without asking the server, and tells of itself and offers its actions`() {
        val id = savedPlayer()
        val store = RootStore(api)
        // The door is solid, so the player must stay at (0, 0) on the server, which the last
        // assertion reads back.
        store.onMove(id, Location(1, 0))
        assertEquals("Door: A heavy wooden door.", store.state.statusText)
        assertEquals(listOf(4), store.state.activeWorldObjectIds)
        assertEquals(LocationResponse(0, 0), api.players.getPlayer(id).execute().body()!!.location)
    }

    @Test
    fun `a warp's reply moves the player and the view to where the server put them`() {
        val id = savedPlayer()
        val store = RootStore(api)
        store.onMove(id, Location(0, 1))
        assertEquals(Location(8, 8), store.state.players.single { it.id == id }.location)
        assertEquals("The warp pulls you through to (8, 8).", store.state.statusText!!.trim())
        // Seen from (8, 8): the door and the warp, not the walls or the mushroom.
        assertEquals(listOf(4, 6), store.state.worldObjects.map { it.id })
    }

    @Test
    fun `an object a player now owns leaves the map and the active ids, one nobody owns is replaced in place`() {
        val id = savedPlayer()
        val store = RootStore(api)
        store.onMove(id, Location(1, 0))
        store.performAction(Action(4, "open"))
        assertEquals(listOf(4), store.state.activeWorldObjectIds)
        assertEquals(listOf("close"), store.state.worldObjects.single { it.id == 4 }.actions)
        assertFalse(store.state.worldObjects.single { it.id == 4 }.isSolid)

        // The blocked move left the player at (0, 0), so this step lands on the mushroom, which is
        // not solid.
        store.onMove(id, Location(-1, 0))
        store.performAction(Action(5, "take"))
        assertEquals(emptyList<Int>(), store.state.activeWorldObjectIds)
        assertEquals(emptyList<GenericWorldObject>(), store.state.worldObjects.filter { it.id == 5 })
        assertEquals(listOf(5), store.state.players.single { it.id == id }.inventory.map { it.id })
    }
}
