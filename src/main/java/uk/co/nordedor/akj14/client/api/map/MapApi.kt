package uk.co.nordedor.akj14.client.api.map

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The API to use for map-related tasks.
 */
interface MapApi {

    /**
     * Endpoint paths start with "map" and no leading slash, so Retrofit resolves them against the
     * base URL's path; a base URL ending in "/api/" gives "/api/map/view/...". Retrofit requires
     * that base URL to end in "/". The companion constant lets the annotations share the prefix,
     * since annotation arguments must be compile-time constants.
     */
    companion object {

        /**
         * The base URL of the map API.
         */
        const val BASE_URL = "map"

    }

    /**
     * Get items that are visible from the given position.
     * @param x The X coordinate of the camera's centre.
     * @param y The Y coordinate of the camera's centre.
     * @param range The range around the camera's centre that items should be returned for.
     * @return The visible players and world objects.
     */
    @GET("$BASE_URL/view/{x}/{y}/{range}")
    fun getVisible(@Path("x") x: Int, @Path("y") y: Int, @Path("range") range: Int): Call<VisibleResponse>

    /**
     * Perform an action on a world object.
     * @param worldObjectId The ID of the world object that the player is interacting with.
     * @param action The action the player is performing on the world object.
     * @param playerId The ID of the player performing the action.
     * @return The result of the action, along with the world object and the player.
     */
    @POST("$BASE_URL/do/{worldObjectId}/{action}/by/{playerId}")
    fun performAction(@Path("worldObjectId") worldObjectId: Int, @Path("action") action: String, @Path("playerId") playerId: Int): Call<PerformActionResponse>

}
