/*
 * Gives one stateless entry point that forwards model decoding and encoding to BaseDecoder and
 * voice-file work to VDFDecoder. The file-based voice methods only add the byte transfer.
 * decodeVDF(File) reads the whole file into memory before decoding. encodeVDF writes the encoded
 * bytes, replacing the contents of an existing file, and returns the written path.
 */
package de.fenviza.hott.decoder

import de.fenviza.hott.decoder.internal.decoder.BaseDecoder
import de.fenviza.hott.decoder.internal.decoder.VDFDecoder
import de.fenviza.hott.model.BaseModel
import de.fenviza.hott.model.enums.ModelType
import de.fenviza.hott.voice.VoiceFile
import java.io.File
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path

/**
 * Every member is a one-line delegate, so behaviour, including what happens on invalid input,
 * comes from BaseDecoder, VDFDecoder and java.nio.file.Files. The size and voice-count getters
 * take an existing VoiceFile rather than a model type.
 */
object HoTTDecoder {
    /**
     * Decode file contents.
     */
    fun decodeFile(file: File): BaseModel = BaseDecoder.decode(file)

    /**
     * Decode memory contents from serial port.
     */
    fun decodeMemory(port: HoTTSerialPort, modelNumber: Int): BaseModel = BaseDecoder.decode(port, modelNumber)

    /**
     * Decode contents of an input stream with given model type and name.
     *
     * @param type The ModelType
     * @param name The model name
     */
    fun decodeStream(type: ModelType, name: String, data: InputStream): BaseModel = BaseDecoder.decode(type, name, data)

    /**
     * Decode a voice file.
     */
    fun decodeVDF(bytes: ByteArray): VoiceFile = VDFDecoder.decodeVDF(bytes)

    /**
     * Decode a voice file.
     */
    fun decodeVDF(file: File): VoiceFile = decodeVDF(Files.readAllBytes(file.toPath()))

    /**
     * Encode a model to a file in the given directory.
     */
    fun encodeFile(model: BaseModel, dir: File): File = BaseDecoder.encode(model, dir)

    /**
     * Encode a voice file.
     */
    fun encodeVDF(voiceFile: VoiceFile, file: File): Path = Files.write(file.toPath(), VDFDecoder.encodeVDF(voiceFile))

    /**
     * Get maximum data size of a VoiceFile.
     */
    fun getMaxDataSize(voiceFile: VoiceFile): Int = VDFDecoder.getDataSize(voiceFile)

    /**
     * Get maximum info size of a VoiceFile.
     */
    fun getMaxInfoSize(voiceFile: VoiceFile): Int = VDFDecoder.getInfoSize(voiceFile)

    /**
     * Get maximum number of voices a VoiceFile can hold.
     */
    fun getMaxVoiceCount(voiceFile: VoiceFile): Int = VDFDecoder.getMaxVoiceCount(voiceFile)

    /**
     * Validate a voice file.
     *
     * @param voiceFile The VoiceFile instance to verify.
     */
    fun verityVDF(voiceFile: VoiceFile) = VDFDecoder.verifyVDF(voiceFile)
}
