/*
 * Builds one Retrofit client for the given base URL and creates the player, world object and map
 * service proxies from it. JSON is handled by a Jackson mapper with the Kotlin module and
 * snake_case naming. All three proxies share that client and its JSON settings.
 */
package uk.co.nordedor.akj14.client.api

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.module.kotlin.KotlinModule
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import uk.co.nordedor.akj14.client.api.map.MapApi
import uk.co.nordedor.akj14.client.api.player.PlayerApi
import uk.co.nordedor.akj14.client.api.worldobject.WorldObjectApi

/**
 * The API for the game's server.
 */
class ServerApi(baseUrl: String) {

    /**
     * The underlying retrofit network framework instance.
     */
    private val retrofit: Retrofit

    /**
     * The players API.
     */
    val players: PlayerApi

    /**
     * The world objects API.
     */
    val worldObjects: WorldObjectApi

    /**
     * The world map API.
     */
    val map: MapApi

    init {
        // Jackson mapper
        val mapper = ObjectMapper().registerModule(KotlinModule.Builder().build())
        // Matches snake_case JSON keys to camelCase properties, e.g. world_object to worldObject
        // in PerformActionResponse.
        mapper.propertyNamingStrategy = PropertyNamingStrategies.SNAKE_CASE

        // Relative endpoint paths such as map/view/{x}/{y}/{range} resolve under baseUrl.
        retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .build()

        // The client must already be built here; create only makes a proxy, and no request is sent
        // until a returned Call is executed.
        players = retrofit.create(PlayerApi::class.java)
        worldObjects = retrofit.create(WorldObjectApi::class.java)
        map = retrofit.create(MapApi::class.java)
    }

}
