/*
 * Calls each public job once on data it makes itself in a fresh temporary folder, and prints what
 * each call returned.
 */
package de.fenviza.hott.example

import de.fenviza.hott.decoder.HoTTDecoder
import de.fenviza.hott.decoder.firmware
import de.fenviza.hott.model.BaseModel
import de.fenviza.hott.model.enums.ModelType
import de.fenviza.hott.model.enums.ReceiverType
import de.fenviza.hott.model.enums.Registered
import de.fenviza.hott.stubs.Transmitter
import de.fenviza.hott.util.ByteOrder
import de.fenviza.hott.util.readInt
import de.fenviza.hott.util.writeInt
import de.fenviza.hott.voice.VDFType
import de.fenviza.hott.voice.Voice
import de.fenviza.hott.voice.VoiceFile
import java.io.File
import java.nio.file.Files

fun main() {
    val dir = Files.createTempDirectory("hott").toFile()

    // Writes 0x01020304 in each order and reads it back. StreamSupportTest expects 04 03 02 01
    // little-endian and 01 02 03 04 big-endian.
    for (order in ByteOrder.values()) {
        val bytes = ByteArray(4).apply { writeInt(0x01020304, byteOrder = order) }
        println("$order: ${bytes.joinToString(" ") { "%02x".format(it) }} reads back as 0x%08x".format(bytes.readInt(byteOrder = order)))
    }

    // The file is named by the type's prefix and the model's name, aGlider.mdl here, as ModelTest
    // checks.
    val file = HoTTDecoder.encodeFile(BaseModel(ModelType.Winged, "Glider", byteArrayOf(1, 2, 3)), dir)
    val model = HoTTDecoder.decodeFile(file)
    println("encodeFile: ${file.name}; decodeFile: ${model.modelType} ${model.modelName} ${model.data.toList()}")
    // A stream has no file name, so the type and name come from the arguments, and the same bytes
    // return as a helicopter named Heli.
    val streamed = HoTTDecoder.decodeStream(ModelType.Helicopter, "Heli", file.inputStream())
    println("decodeStream: ${streamed.modelType} ${streamed.modelName} ${streamed.data.toList()}")

    val port = Transmitter(listOf(model, streamed)).connect()
    // Both slots hold a model; asking for slot 2 would throw an IOException.
    for (slot in 0..1) HoTTDecoder.decodeMemory(port, slot).let { println("decodeMemory($slot): ${it.modelType} ${it.modelName} ${it.data.toList()}") }

    // Each voice takes one length byte, its name and four bytes of data length in the info block:
    // 10 + 8 = 18 bytes, within User's 1024.
    val voices = VoiceFile(VDFType.User, listOf(Voice("hello", byteArrayOf(9, 8)), Voice("bye", byteArrayOf(7))))
    println("encodeVDF: ${HoTTDecoder.encodeVDF(voices, File(dir, "user.vdf"))}")
    val read = HoTTDecoder.decodeVDF(File(dir, "user.vdf"))
    println("decodeVDF: ${read.type} ${read.voices.map { "${it.name}=${it.data.toList()}" }}")
    println("limits: ${HoTTDecoder.getMaxVoiceCount(read)} voices, ${HoTTDecoder.getMaxInfoSize(read)} info bytes, ${HoTTDecoder.getMaxDataSize(read)} data bytes")
    // Throws IllegalArgumentException when a limit is broken, so the next line prints only when
    // all limits hold.
    HoTTDecoder.verityVDF(read)
    println("verityVDF: passed")

    val firmware = File(dir, "firmware")
    val receiver = ReceiverType.EightChannel
    // Lays out the receiver's own folder, a product-code folder and its server updates under 3D,
    // each with one file.
    for (path in listOf("", "${receiver.productCode}/100000", "Server Updates/3D")) {
        File(firmware, "$receiver/$path").apply { mkdirs() }.resolve("update.bin").writeText(path)
    }
    System.setProperty("hott.firmware.dir", firmware.path)
    println("$receiver.firmware: ${receiver.firmware.map { it.file.relativeTo(firmware) }}")
    // Seen as Registered<*>, FirmwareTest expects no server updates, so the 3D file drops out of
    // this list.
    val device: Registered<*> = receiver
    println("as Registered<*>: ${device.firmware.map { it.file.relativeTo(firmware) }}")
}
