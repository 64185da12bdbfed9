/*
 * Plain data for the shipped voices; VoiceList wraps a replaceable list.
 */
package app.model

/** A voice that ships with the app: its title and the asset that holds its audio. */
data class Voice(val title: String, val audio: String)

class VoiceList {

    var voices: List<Voice> = emptyList()
}
