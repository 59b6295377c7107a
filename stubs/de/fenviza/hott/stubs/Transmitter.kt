/*
 * A plain stand-in for the transmitter, which is a device and is not rebuilt here. It holds a list
 * of models as its memory slots and, on connect(), hands out a HoTTSerialPort whose other end it
 * serves from a daemon thread, answering each request by the exchange that HoTTSerialPort speaks.
 */
package de.fenviza.hott.stubs

import de.fenviza.hott.decoder.HoTTSerialPort
import de.fenviza.hott.model.BaseModel
import de.fenviza.hott.util.readUShort
import de.fenviza.hott.util.writeUByte
import de.fenviza.hott.util.writeUInt
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream
import kotlin.concurrent.thread

class Transmitter(private val slots: List<BaseModel>) {
    fun connect(): HoTTSerialPort {
        val requests = PipedInputStream()
        val replies = PipedOutputStream()
        val port = HoTTSerialPort(PipedInputStream(replies), PipedOutputStream(requests))
        thread(isDaemon = true) { serve(requests, replies) }
        return port
    }

    private fun serve(input: InputStream, output: OutputStream) {
        try {
            while (true) {
                val model = slots.getOrNull(input.readUShort().toInt())
                if (model == null) {
                    output.writeUByte(1u)
                } else {
                    val name = model.modelName.encodeToByteArray()
                    output.writeUByte(0u)
                    output.writeUByte(model.modelType.prefix.code.toUByte())
                    output.writeUByte(name.size.toUByte())
                    output.write(name)
                    output.writeUInt(model.data.size.toUInt())
                    output.write(model.data)
                }
                output.flush()
            }
        } catch (e: IOException) {
            // the port's side is gone: the connection ends
        }
    }
}
