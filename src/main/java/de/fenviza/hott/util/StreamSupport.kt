/*
 * Reads and writes 8-, 16-, 32- and 64-bit integers on InputStream, OutputStream, ByteArray and
 * UByteArray, little-endian by default or big-endian when asked. Each wider value is split into
 * two halves of the next narrower width: 64 bits into two 32-bit halves, 32 into two 16-bit
 * halves, 16 into two bytes. The chosen byte order is applied again at every level. Signed
 * variants convert to or from their unsigned counterpart by keeping the bits unchanged. Stream
 * variants consume or produce bytes in sequence, while array variants touch bytes offset through
 * offset plus width minus one.
 */
package de.fenviza.hott.util

import de.fenviza.hott.util.ByteOrder.BigEndian
import de.fenviza.hott.util.ByteOrder.LittleEndian
import java.io.InputStream
import java.io.OutputStream

/**
 * read() yields 0..255, or -1 at end of stream. toByte keeps the low 8 bits, so 200 becomes -56
 * and -1 stays -1.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun InputStream.readByte(): Byte = read().toByte()

@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.readByte(offset: Int = 0): Byte = this[offset]

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.readByte(offset: Int = 0): UByte = this[offset]

// read unsigned byte
@OptIn(ExperimentalUnsignedTypes::class)
fun InputStream.readUByte(): UByte = read().toUByte()

/**
 * Keeps the bits of the stored signed byte, so -1 reads as 255 and -56 as 200. The offset must lie
 * inside the array, or indexing throws.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.readUByte(offset: Int = 0): UByte = this[offset].toUByte()

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.readUByte(offset: Int = 0): UByte = this[offset]

/**
 * Builds the unsigned value, then keeps its 16 bits as signed: 0xFFFF gives -1 and 0x8000 gives
 * -32768.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun InputStream.readShort(byteOrder: ByteOrder = LittleEndian): Short = readUShort(byteOrder).toShort()

@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.readShort(offset: Int = 0, byteOrder: ByteOrder = LittleEndian): Short =
    readUShort(offset, byteOrder).toShort()

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.readShort(offset: Int = 0, byteOrder: ByteOrder = LittleEndian): Short =
    readUShort(offset, byteOrder).toShort()

@OptIn(ExperimentalUnsignedTypes::class)
fun InputStream.readUShort(byteOrder: ByteOrder = LittleEndian): UShort {
    // The two halves never overlap, so adding them gives the same result as a bitwise or, and
    // there is no carry.
    return when (byteOrder) {
        LittleEndian -> {
            // Separate locals fix the read order on the stream: the first byte consumed is the low
            // one, so bytes 0x34, 0x12 give 0x1234.
            val low = readUByte()
            // The byte is at most 0xFF, so shifting it left by 8 through UShort.shl still fits in
            // 16 bits.
            val high = readUByte().toUShort() shl 8
            (low.toUInt() + high.toUInt()).toUShort()
        }

        BigEndian -> {
            // The first byte consumed becomes the high one, so bytes 0x12, 0x34 give 0x1234.
            val high = readUByte().toUShort() shl 8
            val low = readUByte()
            (high.toUInt() + low.toUInt()).toUShort()
        }
    }
}

@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.readUShort(offset: Int = 0, byteOrder: ByteOrder = LittleEndian): UShort {
    // Reads bytes at offset and offset + 1, so offset + 1 must be below size. With LittleEndian,
    // bytes 0x34, 0x12 give 0x1234.
    return when (byteOrder) {
        LittleEndian -> {
            val low = readUByte(offset)
            val high = readUByte(offset + 1).toUShort() shl 8
            (low.toUInt() + high.toUInt()).toUShort()
        }

        BigEndian -> {
            val high = readUByte(offset).toUShort() shl 8
            val low = readUByte(offset + 1)
            (high.toUInt() + low.toUInt()).toUShort()
        }
    }
}

/**
 * Same as the ByteArray version, except the elements are already unsigned and need no conversion.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.readUShort(offset: Int = 0, byteOrder: ByteOrder = LittleEndian): UShort {
    return when (byteOrder) {
        LittleEndian -> {
            val low = readUByte(offset)
            val high = readUByte(offset + 1).toUShort() shl 8
            (low.toUInt() + high.toUInt()).toUShort()
        }

        BigEndian -> {
            val high = readUByte(offset).toUShort() shl 8
            val low = readUByte(offset + 1)
            (high.toUInt() + low.toUInt()).toUShort()
        }
    }
}

/**
 * For example, bytes FF FF FF FF give 0xFFFFFFFF, which becomes -1.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun InputStream.readInt(byteOrder: ByteOrder = LittleEndian): Int = readUInt(byteOrder).toInt()

@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.readInt(offset: Int = 0, byteOrder: ByteOrder = LittleEndian): Int =
    readUInt(offset, byteOrder).toInt()

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.readInt(offset: Int = 0, byteOrder: ByteOrder = LittleEndian): Int =
    readUInt(offset, byteOrder).toInt()

@OptIn(ExperimentalUnsignedTypes::class)
fun InputStream.readUInt(byteOrder: ByteOrder = LittleEndian): UInt {
    return when (byteOrder) {
        LittleEndian -> {
            // Both halves use the default LittleEndian. Bytes 01 02 03 04 give low 0x0201 and high
            // 0x0403, which combine to 0x04030201.
            val low = readUShort()
            val high = readUShort().toUInt() shl 16
            low.toUInt() + high
        }

        // Kotlin evaluates the left operand first, so the first 16 bits consumed become the high
        // half. Bytes 01 02 03 04 give 0x01020304.
        BigEndian -> (readUShort(byteOrder).toUInt() shl 16) + readUShort(byteOrder).toUInt()
    }
}

@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.readUInt(offset: Int = 0, byteOrder: ByteOrder = LittleEndian): UInt {
    // Covers bytes offset through offset + 3, and each half is itself read little-endian.
    return when (byteOrder) {
        LittleEndian -> {
            val low = readUShort(offset)
            val high = readUShort(offset + 2).toUInt() shl 16
            (low.toUInt() + high)
        }

        // The half at offset is the high half. Bytes 01 02 03 04 give 0x01020304.
        BigEndian -> (readUShort(offset, byteOrder).toUInt() shl 16) + readUShort(offset + 2, byteOrder).toUInt()
    }
}

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.readUInt(offset: Int = 0, byteOrder: ByteOrder = LittleEndian): UInt {
    return when (byteOrder) {
        LittleEndian -> {
            val low = readUShort(offset)
            val high = readUShort(offset + 2).toUInt() shl 16
            (low.toUInt() + high)
        }

        BigEndian -> (readUShort(offset, byteOrder).toUInt() shl 16) + readUShort(offset + 2, byteOrder).toUInt()
    }
}

/**
 * Reinterprets all 64 bits, so a value with bit 63 set becomes negative.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun InputStream.readLong(byteOrder: ByteOrder = LittleEndian): Long = readULong(byteOrder).toLong()

@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.readLong(offset: Int = 0, byteOrder: ByteOrder = LittleEndian): Long =
    readULong(offset, byteOrder).toLong()

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.readLong(offset: Int = 0, byteOrder: ByteOrder = LittleEndian): Long =
    readULong(offset, byteOrder).toLong()

@OptIn(ExperimentalUnsignedTypes::class)
fun InputStream.readULong(byteOrder: ByteOrder = LittleEndian): ULong {
    return when (byteOrder) {
        LittleEndian -> {
            // Reads the low 32 bits first, using little-endian halves, then the high 32 bits
            // shifted up by 32.
            val low = readUInt()
            val high = readUInt().toULong() shl 32
            low.toULong() + high
        }

        // As in readUInt, left-to-right evaluation makes the first four bytes the high half.
        BigEndian -> (readUInt(byteOrder).toULong() shl 32) + readUInt(byteOrder).toULong()
    }
}

@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.readULong(offset: Int = 0, byteOrder: ByteOrder = LittleEndian): ULong {
    // Covers bytes offset through offset + 7. The four at offset + 4 form the high half when
    // little-endian and the low half when big-endian.
    return when (byteOrder) {
        LittleEndian -> {
            val low = readUInt(offset)
            val high = readUInt(offset + 4).toULong() shl 32
            (low.toULong() + high)
        }

        BigEndian -> (readUInt(offset, byteOrder).toULong() shl 32) + readUInt(offset + 4, byteOrder).toULong()
    }
}

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.readULong(offset: Int = 0, byteOrder: ByteOrder = LittleEndian): ULong {
    return when (byteOrder) {
        LittleEndian -> {
            val low = readUInt(offset)
            val high = readUInt(offset + 4).toULong() shl 32
            (low.toULong() + high)
        }

        BigEndian -> (readUInt(offset, byteOrder).toULong() shl 32) + readUInt(offset + 4, byteOrder).toULong()
    }
}

/**
 * Converts to UByte so that writeUByte passes a value in 0..255: -1 is written as 0xFF.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun OutputStream.writeByte(b: Byte) = writeUByte(b.toUByte())

@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.writeByte(b: Byte, offset: Int = 0) {
    // Stored as is, with no conversion.
    this[offset] = b
}

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.writeByte(b: Byte, offset: Int = 0) {
    this[offset] = b.toUByte()
}

/**
 * write(Int) emits the low 8 bits, and toInt gives 0..255 here.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun OutputStream.writeUByte(ubyte: UByte) = write(ubyte.toInt())

@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.writeUByte(ubyte: UByte, offset: Int = 0) {
    // Keeps the bits: 200 is stored as -56.
    this[offset] = ubyte.toByte()
}

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.writeUByte(ubyte: UByte, offset: Int = 0) {
    this[offset] = ubyte
}

/**
 * toUShort keeps the bits, so -1 goes out as bytes FF FF in either order.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun OutputStream.writeShort(s: Short, byteOrder: ByteOrder = LittleEndian) = writeUShort(s.toUShort(), byteOrder)

@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.writeShort(s: Short, offset: Int = 0, byteOrder: ByteOrder = LittleEndian) =
    writeUShort(s.toUShort(), offset, byteOrder)

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.writeShort(s: Short, offset: Int = 0, byteOrder: ByteOrder = LittleEndian) =
    writeUShort(s.toUShort(), offset, byteOrder)

@OptIn(ExperimentalUnsignedTypes::class)
fun OutputStream.writeUShort(s: UShort, byteOrder: ByteOrder = LittleEndian) {
    when (byteOrder) {
        // toUByte keeps the low 8 bits and shr 8 gives the high 8. With LittleEndian, 0x1234 is
        // written as 34 then 12.
        LittleEndian -> {
            writeUByte(s.toUByte())
            writeUByte((s shr 8).toUByte())
        }

        BigEndian -> {
            // High byte first: 0x1234 is written as 12 then 34.
            writeUByte((s shr 8).toUByte())
            writeUByte(s.toUByte())
        }
    }
}

@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.writeUShort(ushort: UShort, offset: Int = 0, byteOrder: ByteOrder = LittleEndian) {
    // Writes offset and offset + 1 in place. Other bytes of the array are left untouched.
    when (byteOrder) {
        LittleEndian -> {
            writeUByte(ushort.toUByte(), offset)
            writeUByte((ushort shr 8).toUByte(), offset + 1)
        }

        BigEndian -> {
            writeUByte((ushort shr 8).toUByte(), offset)
            writeUByte(ushort.toUByte(), offset + 1)
        }
    }
}

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.writeUShort(ushort: UShort, offset: Int = 0, byteOrder: ByteOrder = LittleEndian) {
    when (byteOrder) {
        LittleEndian -> {
            writeUByte(ushort.toUByte(), offset)
            writeUByte((ushort shr 8).toUByte(), offset + 1)
        }

        BigEndian -> {
            writeUByte((ushort shr 8).toUByte(), offset)
            writeUByte(ushort.toUByte(), offset + 1)
        }
    }
}

/**
 * toUInt keeps the bits, so -2 goes out as FE FF FF FF little-endian.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun OutputStream.writeInt(i: Int, byteOrder: ByteOrder = LittleEndian) = writeUInt(i.toUInt(), byteOrder)

@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.writeInt(i: Int, offset: Int = 0, byteOrder: ByteOrder = LittleEndian) =
    writeUInt(i.toUInt(), offset, byteOrder)

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.writeInt(i: Int, offset: Int = 0, byteOrder: ByteOrder = LittleEndian) =
    writeUInt(i.toUInt(), offset, byteOrder)

@OptIn(ExperimentalUnsignedTypes::class)
fun OutputStream.writeUInt(uint: UInt, byteOrder: ByteOrder = LittleEndian) {
    when (byteOrder) {
        LittleEndian -> {
            // Both halves use the default LittleEndian: 0x01020304 is written as 04 03 02 01.
            writeUShort(uint.toUShort())
            writeUShort((uint shr 16).toUShort())
        }

        BigEndian -> {
            // High half first, each half big-endian: 0x01020304 is written as 01 02 03 04.
            writeUShort((uint shr 16).toUShort(), byteOrder)
            writeUShort(uint.toUShort(), byteOrder)
        }
    }
}

@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.writeUInt(uint: UInt, offset: Int = 0, byteOrder: ByteOrder = LittleEndian) {
    // Fills offset through offset + 3. The high 16 bits land at offset + 2 when little-endian and
    // at offset when big-endian.
    when (byteOrder) {
        LittleEndian -> {
            writeUShort(uint.toUShort(), offset)
            writeUShort((uint shr 16).toUShort(), offset + 2)
        }

        BigEndian -> {
            writeUShort((uint shr 16).toUShort(), offset, byteOrder)
            writeUShort(uint.toUShort(), offset + 2, byteOrder)
        }
    }
}

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.writeUInt(uint: UInt, offset: Int = 0, byteOrder: ByteOrder = LittleEndian) {
    when (byteOrder) {
        LittleEndian -> {
            writeUShort(uint.toUShort(), offset)
            writeUShort((uint shr 16).toUShort(), offset + 2)
        }

        BigEndian -> {
            writeUShort((uint shr 16).toUShort(), offset, byteOrder)
            writeUShort(uint.toUShort(), offset + 2, byteOrder)
        }
    }
}

/**
 * toULong keeps the bits, so the bytes match those of the signed value.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun OutputStream.writeLong(l: Long, byteOrder: ByteOrder = LittleEndian) = writeULong(l.toULong(), byteOrder)

@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.writeLong(l: Long, offset: Int = 0, byteOrder: ByteOrder = LittleEndian) =
    writeULong(l.toULong(), offset, byteOrder)

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.writeLong(l: Long, offset: Int = 0, byteOrder: ByteOrder = LittleEndian) =
    writeULong(l.toULong(), offset, byteOrder)

@OptIn(ExperimentalUnsignedTypes::class)
fun OutputStream.writeULong(ulong: ULong, byteOrder: ByteOrder = LittleEndian) {
    when (byteOrder) {
        LittleEndian -> {
            // toUInt keeps the low 32 bits, and shr 32 supplies the high 32, which are written
            // second.
            writeUInt(ulong.toUInt())
            writeUInt((ulong shr 32).toUInt())
        }

        BigEndian -> {
            writeUInt((ulong shr 32).toUInt(), byteOrder)
            writeUInt(ulong.toUInt(), byteOrder)
        }
    }
}

@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.writeULong(ulong: ULong, offset: Int = 0, byteOrder: ByteOrder = LittleEndian) {
    // Fills offset through offset + 7, low half first when little-endian.
    when (byteOrder) {
        LittleEndian -> {
            writeUInt(ulong.toUInt(), offset)
            writeUInt((ulong shr 32).toUInt(), offset + 4)
        }

        BigEndian -> {
            writeUInt((ulong shr 32).toUInt(), offset, byteOrder)
            writeUInt(ulong.toUInt(), offset + 4, byteOrder)
        }
    }
}

@OptIn(ExperimentalUnsignedTypes::class)
fun UByteArray.writeULong(ulong: ULong, offset: Int = 0, byteOrder: ByteOrder = LittleEndian) {
    when (byteOrder) {
        LittleEndian -> {
            writeUInt(ulong.toUInt(), offset)
            writeUInt((ulong shr 32).toUInt(), offset + 4)
        }

        BigEndian -> {
            writeUInt((ulong shr 32).toUInt(), offset, byteOrder)
            writeUInt(ulong.toUInt(), offset + 4, byteOrder)
        }
    }
}

/**
 * Widens to UInt, shifts, then keeps the low 16 bits, so bits pushed past bit 15 are dropped:
 * 0x1234 shl 8 gives 0x3400.
 */
@OptIn(ExperimentalUnsignedTypes::class)
infix fun UShort.shl(bits: Int) = (this.toUInt() shl bits).toUShort()

/**
 * Shifts the widened unsigned value, so zeros come in from the top: 0x1234 shr 8 gives 0x0012.
 */
@OptIn(ExperimentalUnsignedTypes::class)
infix fun UShort.shr(bits: Int) = (this.toUInt() shr bits).toUShort()
