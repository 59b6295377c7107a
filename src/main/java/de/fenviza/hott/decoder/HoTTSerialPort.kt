/*
 * Talks to a transmitter over the two streams of a serial connection, little-endian. A request is
 * the memory slot's number as a UShort. The reply is a status UByte (0: a model follows; 1: the
 * slot is empty or beyond the memory), then the type's prefix as a UByte, the name's length as a
 * UByte and its bytes, and the image's length as a UInt and its bytes.
 */
package de.fenviza.hott.decoder

import de.fenviza.hott.model.BaseModel
import de.fenviza.hott.model.enums.ModelType
import de.fenviza.hott.util.readUByte
import de.fenviza.hott.util.readUInt
import de.fenviza.hott.util.writeUShort
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class HoTTSerialPort(private val input: InputStream, private val output: OutputStream) {
    /**
     * Reads the model in the given memory slot.
     *
     * @throws IOException when the slot holds no model or the reply names no known type.
     */
    fun readModel(modelNumber: Int): BaseModel {
        output.writeUShort(modelNumber.toUShort())
        output.flush()
        if (input.readUByte().toInt() != 0) throw IOException("No model in memory slot $modelNumber")
        val prefix = input.readUByte().toInt().toChar()
        val type = ModelType.of(prefix) ?: throw IOException("Unknown model type '$prefix' in memory slot $modelNumber")
        val name = input.readNBytes(input.readUByte().toInt()).decodeToString()
        return BaseModel(type, name, input.readNBytes(input.readUInt().toInt()))
    }
}
