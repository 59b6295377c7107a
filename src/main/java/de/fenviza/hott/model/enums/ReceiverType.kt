/*
 * The receivers whose firmware is listed. A receiver with an id above 0 also has server updates,
 * filed under its id in upper case hex.
 */
package de.fenviza.hott.model.enums

enum class ReceiverType(override val productCode: Int, val id: Int) : Registered<ReceiverType> {
    SixChannel(16001, 0),
    EightChannel(16002, 0x3d),
    TwelveChannel(16003, 0x4f)
}
