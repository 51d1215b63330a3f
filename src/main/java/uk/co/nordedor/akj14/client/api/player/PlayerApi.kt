/*
 * Declares the Retrofit calls for listing, fetching, creating and moving players; each returns a
 * Call that the caller must execute or enqueue to send the request.
 */
package uk.co.nordedor.akj14.client.api.player

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface PlayerApi {
    companion object {
        /**
         * This is a relative path, so Retrofit resolves it against the client's base URL.
         */
        const val BASE_URL = "players"
    }

    @GET(BASE_URL)
    fun getPlayers(): Call<List<PlayerResponse>>

    @GET("$BASE_URL/{id}")
    fun getPlayer(@Path("id") id: Int): Call<PlayerResponse>

    @POST(BASE_URL)
    fun createPlayer(@Body request: PlayerCreateRequest): Call<PlayerResponse>

    @PATCH("$BASE_URL/{id}/move")
    fun move(@Path("id") id: Int, @Body request: PlayerMoveRequest): Call<PlayerMoveResponse>
}
