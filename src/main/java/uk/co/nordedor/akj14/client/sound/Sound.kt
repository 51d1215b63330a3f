package uk.co.nordedor.akj14.client.sound

/**
 * The private constructor stops instances; the playback functions are top-level in SoundKt.
 */
class Sound private constructor() {}
