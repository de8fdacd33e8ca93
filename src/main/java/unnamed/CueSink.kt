/*
 * Keeps the cues handed to it, in the order they come, for whatever shows them.
 */
package unnamed

import androidx.media3.extractor.text.CuesWithTiming

class CueSink {
    val cues = ArrayList<CuesWithTiming>()

    fun onCues(cues: CuesWithTiming) {
        this.cues.add(cues)
    }
}
