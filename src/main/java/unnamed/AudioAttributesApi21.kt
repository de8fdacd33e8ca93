/*
 * The AudioAttributes builder calls, which exist from API 21 on.
 */
package unnamed

import android.media.AudioAttributes

/**
 * Each member forwards to AudioAttributes.Builder unchanged, and the two setters return the
 * builder they were given, so calls can chain before build makes the AudioAttributes.
 */
object AudioAttributesApi21 {
    fun newBuilder() = AudioAttributes.Builder()

    fun setContentType(builder: AudioAttributes.Builder, contentType: Int): AudioAttributes.Builder =
        builder.setContentType(contentType)

    fun setUsage(builder: AudioAttributes.Builder, usage: Int): AudioAttributes.Builder = builder.setUsage(usage)

    fun build(builder: AudioAttributes.Builder): AudioAttributes = builder.build()
}
