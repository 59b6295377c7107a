/*
 * Checks that writeInt and readInt put 0x01020304 in each byte order on a stream and into an array
 * at an offset, and read it back.
 */
package de.fenviza.hott.util

import java.io.ByteArrayOutputStream
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals

class StreamSupportTest {
    @Test
    fun `each byte order lands and reads back on a stream and in an array at an offset`() {
        val expected = mapOf(
            ByteOrder.LittleEndian to byteArrayOf(4, 3, 2, 1),
            ByteOrder.BigEndian to byteArrayOf(1, 2, 3, 4),
        )
        for ((order, bytes) in expected) {
            val stream = ByteArrayOutputStream().apply { writeInt(0x01020304, order) }.toByteArray()
            assertContentEquals(bytes, stream, "$order on a stream")
            assertEquals(0x01020304, stream.inputStream().readInt(order), "$order from a stream")

            // Offset 2 leaves the first two bytes zero.
            val array = ByteArray(6).apply { writeInt(0x01020304, 2, order) }
            assertContentEquals(byteArrayOf(0, 0) + bytes, array, "$order in an array")
            assertEquals(0x01020304, array.readInt(2, order), "$order from an array")

            // -2 is FFFFFFFE, so this checks that the sign survives the round trip.
            val negative = ByteArray(4).apply { writeInt(-2, byteOrder = order) }
            assertEquals(-2, negative.readInt(byteOrder = order), "$order negative")
        }
    }
}
