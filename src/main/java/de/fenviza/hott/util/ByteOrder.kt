/*
 * The two byte orders that the StreamSupport helpers read and write in.
 */
package de.fenviza.hott.util

enum class ByteOrder { LittleEndian, BigEndian }
