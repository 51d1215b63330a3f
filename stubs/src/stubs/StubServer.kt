/*
 * A plain stand-in for the game server that the client talks to: not that server, only enough of it
 * for the client to run. It keeps a small world in memory and answers every call that PlayerApi,
 * WorldObjectApi and MapApi declare, in the snake_case JSON that the client's response classes read.
 * Started by `mvn -q test-compile exec:java@stub`, on the port in the system property akj14.stub.port
 * (8080 when unset), on this machine only; the tests start it in-process on a free port.
 */
package stubs

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.math.abs

class StubPlayer(val id: Int, val name: String, val displayChar: String, var x: Int, var y: Int)

class StubObject(
    val id: Int,
    val name: String,
    val description: String,
    val displayChar: String,
    var x: Int,
    var y: Int,
    var solid: Boolean,
    var actions: List<String>,
    val warpTo: Pair<Int, Int>? = null
) {
    /** The id of the player holding it, -1 while it lies in the world. */
    var owner = -1
}

class StubServer(port: Int) {

    private val mapper = jacksonObjectMapper()

    private val players = mutableListOf<StubPlayer>()

    // New players start at (0, 0): walls above, a closed door to the right, a mushroom to take on
    // the left and a warp below.
    private val objects = listOf(
        StubObject(1, "Wall", "Cold grey stone.", "#", -1, -1, true, emptyList()),
        StubObject(2, "Wall", "Cold grey stone.", "#", 0, -1, true, emptyList()),
        StubObject(3, "Wall", "Cold grey stone.", "#", 1, -1, true, emptyList()),
        StubObject(4, "Door", "A heavy wooden door.", "+", 1, 0, true, listOf("open")),
        StubObject(5, "Mushroom", "It glows faintly.", "m", -1, 0, false, listOf("take")),
        StubObject(6, "Warp", "The air shimmers.", "*", 0, 1, false, emptyList(), warpTo = 8 to 8)
    )

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    val port: Int get() = server.address.port

    fun start() = server.start()

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val reply = route("${exchange.requestMethod} ${exchange.requestURI.path.trim('/')}", exchange.requestBody.readBytes())
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1)
        } else {
            val bytes = mapper.writeValueAsBytes(reply)
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
    }

    /** The reply to one call, such as "GET players/3", or null where nothing answers to it. */
    private fun route(call: String, body: ByteArray): Any? {
        fun args(pattern: String) = Regex(pattern.replace("{n}", "(-?\\d+)")).matchEntire(call)?.groupValues?.drop(1)
        fun player(id: String) = players.firstOrNull { it.id == id.toInt() }
        fun worldObject(id: String) = objects.firstOrNull { it.id == id.toInt() }

        args("GET players")?.let { return players.map(::json) }
        args("POST players")?.let {
            val request = mapper.readTree(body)
            val player = StubPlayer((players.maxOfOrNull { it.id } ?: 0) + 1, request["player_name"].asText(), request["display_char"].asText(), 0, 0)
            players += player
            return json(player)
        }
        args("GET players/{n}")?.let { (id) -> return player(id)?.let(::json) }
        args("PATCH players/{n}/move")?.let { (id) ->
            val player = player(id) ?: return null
            val request = mapper.readTree(body)
            player.x = request["x"].asInt()
            player.y = request["y"].asInt()
            val warp = objects.firstOrNull { it.warpTo != null && it.owner == -1 && it.x == player.x && it.y == player.y }
            val results = listOfNotNull(warp?.let {
                player.x = it.warpTo!!.first
                player.y = it.warpTo.second
                result("warp", true, "The ${it.name.lowercase()} pulls you through to (${player.x}, ${player.y}).", "warp")
            })
            return mapOf("player" to json(player), "player_enter_action_results" to results)
        }
        args("GET map/view/{n}/{n}/{n}")?.let { (x, y, range) ->
            fun near(cellX: Int, cellY: Int) = abs(cellX - x.toInt()) <= range.toInt() && abs(cellY - y.toInt()) <= range.toInt()
            return mapOf(
                "players" to players.filter { near(it.x, it.y) }.map(::json),
                "world_objects" to objects.filter { it.owner == -1 && near(it.x, it.y) }.map(::json)
            )
        }
        args("POST map/do/{n}/([^/]+)/by/{n}")?.let { (objectId, action, playerId) ->
            val worldObject = worldObject(objectId) ?: return null
            val player = player(playerId) ?: return null
            val response = if (action !in worldObject.actions) {
                result(action, false, "You cannot $action the ${worldObject.name.lowercase()}.", "")
            } else when (action) {
                "open", "close" -> {
                    worldObject.solid = action == "close"
                    worldObject.actions = listOf(if (worldObject.solid) "open" else "close")
                    result(action, true, "The ${worldObject.name.lowercase()} ${action}s.", "door_$action")
                }
                "take" -> {
                    worldObject.owner = player.id
                    worldObject.actions = listOf("drop")
                    result(action, true, "You take the ${worldObject.name.lowercase()}.", "")
                }
                else -> { // drop
                    worldObject.owner = -1
                    worldObject.x = player.x
                    worldObject.y = player.y
                    worldObject.actions = listOf("take")
                    result(action, true, "You drop the ${worldObject.name.lowercase()}.", "")
                }
            }
            return mapOf("world_object" to json(worldObject), "action_response" to response, "player" to json(player))
        }
        args("GET worldobjects")?.let { return objects.map(::json) }
        args("GET worldobjects/{n}")?.let { (id) -> return worldObject(id)?.let(::json) }
        args("GET worldobjects/at/{n}/{n}")?.let { (x, y) ->
            return objects.firstOrNull { it.owner == -1 && it.x == x.toInt() && it.y == y.toInt() }?.let(::json)
        }
        return null
    }

    private fun result(action: String, success: Boolean, response: String, sound: String) =
        mapOf("action" to action, "success" to success, "response" to response, "sound" to sound)

    private fun json(player: StubPlayer) = mapOf(
        "id" to player.id,
        "player_name" to player.name,
        "display_char" to player.displayChar,
        "location" to mapOf("x" to player.x, "y" to player.y),
        "inventory" to objects.filter { it.owner == player.id }.map(::json)
    )

    private fun json(worldObject: StubObject) = mapOf(
        "id" to worldObject.id,
        "name" to worldObject.name,
        "description" to worldObject.description,
        "solid" to worldObject.solid,
        "owner_player_id" to worldObject.owner,
        "location" to mapOf("x" to worldObject.x, "y" to worldObject.y),
        "display_char" to worldObject.displayChar,
        "actions" to worldObject.actions
    )
}

fun main() {
    val server = StubServer(System.getProperty("akj14.stub.port", "8080").toInt())
    server.start()
    println("Stand-in game server on http://localhost:${server.port}/")
}
