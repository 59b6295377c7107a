/*
 * Reads and writes voice files, little-endian: the type's ordinal as a UByte, the voice count as a
 * UShort, the info block, which for each voice holds its name's length as a UByte, the name's
 * bytes and its data's length as a UInt, and then the data block, each voice's data in turn.
 */
package de.fenviza.hott.decoder.internal.decoder

import de.fenviza.hott.util.readUByte
import de.fenviza.hott.util.readUInt
import de.fenviza.hott.util.readUShort
import de.fenviza.hott.util.writeUByte
import de.fenviza.hott.util.writeUInt
import de.fenviza.hott.util.writeUShort
import de.fenviza.hott.voice.VDFType
import de.fenviza.hott.voice.Voice
import de.fenviza.hott.voice.VoiceFile
import java.io.ByteArrayOutputStream

object VDFDecoder {
    fun decodeVDF(bytes: ByteArray): VoiceFile {
        val input = bytes.inputStream()
        val type = VDFType.values()[input.readUByte().toInt()]
        // The info block comes whole before the data, so names and sizes are read first.
        val info = List(input.readUShort().toInt()) {
            input.readNBytes(input.readUByte().toInt()).decodeToString() to input.readUInt().toInt()
        }
        return VoiceFile(type, info.map { (name, size) -> Voice(name, input.readNBytes(size)) })
    }

    /**
     * @throws IllegalArgumentException when the file breaks a limit of its type.
     */
    fun encodeVDF(voiceFile: VoiceFile): ByteArray {
        verifyVDF(voiceFile)
        val output = ByteArrayOutputStream()
        output.writeUByte(voiceFile.type.ordinal.toUByte())
        output.writeUShort(voiceFile.voices.size.toUShort())
        voiceFile.voices.forEach {
            val name = it.name.encodeToByteArray()
            output.writeUByte(name.size.toUByte())
            output.write(name)
            output.writeUInt(it.data.size.toUInt())
        }
        voiceFile.voices.forEach { output.write(it.data) }
        return output.toByteArray()
    }

    fun getDataSize(voiceFile: VoiceFile): Int = voiceFile.type.maxDataSize

    fun getInfoSize(voiceFile: VoiceFile): Int = voiceFile.type.maxInfoSize

    fun getMaxVoiceCount(voiceFile: VoiceFile): Int = voiceFile.type.maxVoiceCount

    /**
     * @throws IllegalArgumentException naming the first limit exceeded: the voice count, the info
     * block's size or the data's size.
     */
    fun verifyVDF(voiceFile: VoiceFile) {
        val type = voiceFile.type
        val count = voiceFile.voices.size
        require(count <= type.maxVoiceCount) { "$count voices exceed the limit of ${type.maxVoiceCount}" }
        // Each info entry is the name's length as a UByte, the name and the data's length as a UInt.
        val infoSize = voiceFile.voices.sumOf { UByte.SIZE_BYTES + it.name.encodeToByteArray().size + UInt.SIZE_BYTES }
        require(infoSize <= type.maxInfoSize) { "Info block of $infoSize bytes exceeds the limit of ${type.maxInfoSize}" }
        val dataSize = voiceFile.voices.sumOf { it.data.size }
        require(dataSize <= type.maxDataSize) { "Data of $dataSize bytes exceeds the limit of ${type.maxDataSize}" }
    }
}
