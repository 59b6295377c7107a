/*
 * A voice file: its type, which sets its limits, and its voices in order.
 */
package de.fenviza.hott.voice

class VoiceFile(val type: VDFType, val voices: List<Voice>)
