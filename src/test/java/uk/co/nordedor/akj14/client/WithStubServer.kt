package uk.co.nordedor.akj14.client

import java.io.File
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.io.TempDir
import stubs.StubServer
import uk.co.nordedor.akj14.client.api.ServerApi
import uk.co.nordedor.akj14.client.api.player.PlayerCreateRequest

/**
 * Starts the stand-in game server on a free port for each test, and points the client's server
 * setting and user.home (so the save file) at this test's own.
 */
abstract class WithStubServer {

    @TempDir
    lateinit var home: File

    lateinit var server: StubServer

    lateinit var api: ServerApi

    @BeforeEach
    fun startServer() {
        // Port 0 lets the system pick a free port; server.port then reads the one actually bound.
        server = StubServer(0).apply { start() }
        val url = "http://localhost:${server.port}/"
        System.setProperty("akj14.server.url", url)
        // Moving user.home points the client's save file into this test's temp dir, so tests never
        // share a save.
        System.setProperty("user.home", home.path)
        api = ServerApi(url)
    }

    @AfterEach
    fun stopServer() = server.stop()

    val saveFile get() = File(home, "mushroommud/save.json")

    /** Creates a player at the start cell and saves its id as this machine's player. */
    fun savedPlayer(): Int {
        val id = api.players.createPlayer(PlayerCreateRequest("Ann", '@')).execute().body()!!.id
        // The temp dir starts empty, so the save folder must be made first.
        saveFile.parentFile.mkdirs()
        saveFile.writeText("""{"playerId":$id}""")
        return id
    }
}
