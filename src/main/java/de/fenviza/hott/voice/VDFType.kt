/*
 * The kinds of voice file, each with the limits of what it may hold: voices, bytes of info block
 * and bytes of sound data.
 */
package de.fenviza.hott.voice

enum class VDFType(val maxVoiceCount: Int, val maxInfoSize: Int, val maxDataSize: Int) {
    System(256, 8192, 4 * 1024 * 1024),
    User(32, 1024, 512 * 1024)
}
