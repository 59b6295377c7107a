/*
 * One voice of a voice file: its name and its sound data.
 */
package de.fenviza.hott.voice

class Voice(val name: String, val data: ByteArray)
