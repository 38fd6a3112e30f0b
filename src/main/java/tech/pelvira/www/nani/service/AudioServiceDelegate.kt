/*
 * Declares the start and stop calls that an audio playback implementer must provide.
 */
package tech.pelvira.www.nani.service

interface AudioServiceDelegate {
    fun startAudio()
    fun stopAudio()
}
