/*
 * Walks once through every ServerApi call against the StubServer world, each step building on the
 * state the last one left: Ann is created, she opens the door, then she steps onto the warp.
 */
package uk.co.nordedor.akj14.client

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import uk.co.nordedor.akj14.client.api.map.ActionResponse
import uk.co.nordedor.akj14.client.api.player.LocationResponse
import uk.co.nordedor.akj14.client.api.player.PlayerCreateRequest
import uk.co.nordedor.akj14.client.api.player.PlayerMoveRequest

class ServerApiTest : WithStubServer() {

    @Test
    fun `every call of the player, world object and map APIs reaches the server and binds its answer`() {
        val ann = api.players.createPlayer(PlayerCreateRequest("Ann", '@')).execute().body()!!
        assertEquals(listOf(ann), api.players.getPlayers().execute().body())
        assertEquals(ann, api.players.getPlayer(ann.id).execute().body())

        val door = api.worldObjects.getWorldObjectAt(1, 0).execute().body()!!
        assertEquals("Door", door.name)
        assertEquals(door, api.worldObjects.getWorldObject(door.id).execute().body())
        assertEquals(6, api.worldObjects.getWorldObjects().execute().body()!!.size)

        // Opening the door changes only the door, so the returned player still equals ann.
        val opened = api.map.performAction(door.id, "open", ann.id).execute().body()!!
        assertEquals(ActionResponse("open", true, "The door opens.", "door_open"), opened.actionResponse)
        assertEquals(listOf("close"), opened.worldObject.actions)
        assertEquals(ann, opened.player)

        val moved = api.players.move(ann.id, PlayerMoveRequest(0, 1)).execute().body()!!
        assertEquals(LocationResponse(8, 8), moved.player.location)
        assertEquals("warp", moved.playerEnterActionResults.single().sound)

        // With range 8 around (8, 8), the door (1, 0) and the warp (0, 1) lie within 8 on both
        // axes, while the walls at y = -1 and the mushroom at x = -1 are 9 away.
        val visible = api.map.getVisible(8, 8, 8).execute().body()!!
        assertEquals(listOf(moved.player), visible.players)
        assertEquals(listOf(door.id, 6), visible.worldObjects.map { it.id })
    }
}
