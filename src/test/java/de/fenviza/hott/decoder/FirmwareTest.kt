/*
 * Lays out firmware folders in a temporary directory, points the hott.firmware.dir property at it,
 * and checks which files a receiver's firmware lists and in what order. Each test gets its own
 * directory and a fresh layout. The property is cleared after each test so it does not reach other
 * tests.
 */
package de.fenviza.hott.decoder

import de.fenviza.hott.model.enums.ReceiverType
import de.fenviza.hott.model.enums.Registered
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals

class FirmwareTest {
    @TempDir
    lateinit var dir: File

    // every folder that Firmware.kt looks in, with a file in each, for two receivers
    @BeforeEach
    fun layOut() {
        for (receiver in listOf(ReceiverType.SixChannel, ReceiverType.EightChannel)) {
            // SixChannel's id is 0, and the tests expect its Server Updates/0 folder not to be
            // listed.
            for (path in listOf("", "${receiver.productCode}/100000", "${receiver.productCode}/10000", "Server Updates/3D", "Server Updates/0")) {
                val folder = File(dir, "$receiver/$path").apply { mkdirs() }
                // The files are written b before a, while expected() lists a first, so the listing
                // is expected in name order.
                listOf("b.bin", "a.bin").forEach { File(folder, it).writeText(path) }
            }
        }
        System.setProperty("hott.firmware.dir", dir.path)
    }

    @AfterEach
    fun reset() {
        System.clearProperty("hott.firmware.dir")
    }

    private fun List<Firmware<*>>.paths() = map { it.file.relativeTo(dir).invariantSeparatorsPath }

    /**
     * For the empty path, EightChannel//a.bin becomes EightChannel/a.bin.
     */
    private fun expected(receiver: ReceiverType, vararg paths: String) =
        paths.flatMap { listOf("$receiver/$it/a.bin", "$receiver/$it/b.bin") }.map { it.replace("//", "/") }

    @Test
    fun `a receiver with an id lists its folders in order, then its server updates`() {
        val receiver = ReceiverType.EightChannel
        // 3D is EightChannel's id 0x3d in upper case hex, and 100000 is expected before 10000.
        assertEquals(expected(receiver, "", "16002/100000", "16002/10000", "Server Updates/3D"), receiver.firmware.paths())
    }

    @Test
    fun `a receiver with id 0 and a device seen as Registered get no server updates`() {
        val receiver = ReceiverType.SixChannel
        assertEquals(expected(receiver, "", "16001/100000", "16001/10000"), receiver.firmware.paths())
        val device: Registered<*> = ReceiverType.EightChannel
        assertEquals(expected(ReceiverType.EightChannel, "", "16002/100000", "16002/10000"), device.firmware.paths())
    }

    @Test
    fun `a device with no folder has no firmware`() {
        assertEquals(emptyList(), ReceiverType.TwelveChannel.firmware)
    }
}
