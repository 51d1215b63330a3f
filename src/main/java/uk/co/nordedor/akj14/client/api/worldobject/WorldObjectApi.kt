/*
 * Declares Retrofit endpoints that fetch world objects all at once, by id, or at an x/y position;
 * each returns an unexecuted Call.
 */
package uk.co.nordedor.akj14.client.api.worldobject

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface WorldObjectApi {
    companion object {
        const val BASE_URL = "worldobjects"
    }

    @GET(BASE_URL)
    fun getWorldObjects(): Call<List<WorldObjectResponse>>

    @GET("$BASE_URL/{id}")
    fun getWorldObject(@Path("id") id: Int): Call<WorldObjectResponse>

    /**
     * The position goes in the URL path as two segments after "at", not as query parameters.
     */
    @GET("$BASE_URL/at/{x}/{y}")
    fun getWorldObjectAt(@Path("x") x: Int, @Path("y") y: Int): Call<WorldObjectResponse>
}
