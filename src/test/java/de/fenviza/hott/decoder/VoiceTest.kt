/*
 * Checks voice files through HoTTDecoder. It covers the bytes written for a User file, reading
 * them back from a file and from bytes, and the limits each type reports. It also checks that a
 * file over a limit fails both verityVDF and encodeVDF.
 */
package de.fenviza.hott.decoder

import de.fenviza.hott.voice.VDFType
import de.fenviza.hott.voice.Voice
import de.fenviza.hott.voice.VoiceFile
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

class VoiceTest {
    @TempDir
    lateinit var dir: File

    @Test
    fun `a voice file round trips through a file and its bytes`() {
        val voices = VoiceFile(VDFType.User, listOf(Voice("on", byteArrayOf(1, 2)), Voice("off", byteArrayOf(3))))
        val path = HoTTDecoder.encodeVDF(voices, File(dir, "user.vdf"))
        val bytes = path.toFile().readBytes()
        // type ordinal, voice count, then the first info entry: name length, name, data length
        assertContentEquals(byteArrayOf(1, 2, 0, 2, 'o'.code.toByte(), 'n'.code.toByte(), 2, 0, 0, 0), bytes.copyOf(10))
        for (read in listOf(HoTTDecoder.decodeVDF(path.toFile()), HoTTDecoder.decodeVDF(bytes))) {
            assertEquals(VDFType.User, read.type)
            assertEquals(listOf("on", "off"), read.voices.map { it.name })
            assertEquals(listOf(listOf<Byte>(1, 2), listOf<Byte>(3)), read.voices.map { it.data.toList() })
        }
    }

    @Test
    fun `each type gives its limits`() {
        val limits = { type: VDFType -> VoiceFile(type, emptyList()).let {
            listOf(HoTTDecoder.getMaxVoiceCount(it), HoTTDecoder.getMaxInfoSize(it), HoTTDecoder.getMaxDataSize(it))
        } }
        assertEquals(listOf(256, 8192, 4 * 1024 * 1024), limits(VDFType.System))
        assertEquals(listOf(32, 1024, 512 * 1024), limits(VDFType.User))
    }

    @Test
    fun `verifying names the first limit exceeded and encoding refuses the file`() {
        // Each case breaks a single limit. 33 voices exceed 32. Five 200-byte names give 5 × (1 +
        // 200 + 4) = 1025 info bytes. One voice of 512 × 1024 + 1 bytes is 524289.
        val broken = mapOf(
            "33 voices" to List(33) { Voice("v", byteArrayOf()) },
            "Info block of 1025 bytes" to List(5) { Voice("n".repeat(200), byteArrayOf()) },
            "Data of 524289 bytes" to listOf(Voice("big", ByteArray(512 * 1024 + 1))),
        )
        for ((message, voices) in broken) {
            val voiceFile = VoiceFile(VDFType.User, voices)
            val error = assertFailsWith<IllegalArgumentException> { HoTTDecoder.verityVDF(voiceFile) }
            assertTrue(error.message!!.startsWith(message), error.message)
            assertFailsWith<IllegalArgumentException> { HoTTDecoder.encodeVDF(voiceFile, File(dir, "broken.vdf")) }
        }
        // This file sits exactly at the limits: 32 voices, 32 × 6 = 192 info bytes and 32 × 16384
        // = 524288 data bytes. It passes because each check allows equality.
        HoTTDecoder.verityVDF(VoiceFile(VDFType.User, List(32) { Voice("v", ByteArray(16 * 1024)) }))
    }
}
