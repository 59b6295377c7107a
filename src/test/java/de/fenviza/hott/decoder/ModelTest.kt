/*
 * Checks model files, streams and the stub transmitter's memory through HoTTDecoder. Each model
 * type must round trip through a file and a stream, a file name with an unknown prefix is refused,
 * and each memory slot answers with its own model.
 */
package de.fenviza.hott.decoder

import de.fenviza.hott.model.BaseModel
import de.fenviza.hott.model.enums.ModelType
import de.fenviza.hott.stubs.Transmitter
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.io.IOException
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

class ModelTest {
    @TempDir
    lateinit var dir: File

    /**
     * BaseModel is a plain class and ByteArray equality is by reference, so the fields are
     * compared one by one and the image by content.
     */
    private fun assertModel(expected: BaseModel, actual: BaseModel) {
        assertEquals(expected.modelType, actual.modelType)
        assertEquals(expected.modelName, actual.modelName)
        assertContentEquals(expected.data, actual.data)
    }

    @Test
    fun `a model file round trips for each type and as a stream`() {
        for (type in ModelType.values()) {
            // The -2 checks that a negative byte survives.
            val model = BaseModel(type, "Model ${type.name}", byteArrayOf(1, -2, 3))
            val file = HoTTDecoder.encodeFile(model, dir)
            assertEquals("${type.prefix}Model ${type.name}.mdl", file.name)
            assertModel(model, HoTTDecoder.decodeFile(file))
            assertModel(model, HoTTDecoder.decodeStream(type, model.modelName, file.inputStream()))
        }
    }

    @Test
    fun `a file name with an unknown prefix is refused`() {
        // x is no ModelType prefix; only a and h are.
        val file = File(dir, "xModel.mdl").apply { writeBytes(byteArrayOf(1)) }
        val error = assertFailsWith<IllegalArgumentException> { HoTTDecoder.decodeFile(file) }
        assertTrue(error.message!!.contains("xModel.mdl"))
    }

    @Test
    fun `the transmitter's memory gives each slot's model and refuses an empty slot`() {
        // 3000 bytes needs a length wider than one byte, and it.toByte() wraps from 127 to -128.
        val models = listOf(
            BaseModel(ModelType.Winged, "Glider", ByteArray(3000) { it.toByte() }),
            BaseModel(ModelType.Helicopter, "Heli", byteArrayOf(7)),
        )
        val port = Transmitter(models).connect()
        // Slot 1 is asked for first, so the answer must follow the slot and not the order of
        // requests.
        assertModel(models[1], HoTTDecoder.decodeMemory(port, 1))
        assertModel(models[0], HoTTDecoder.decodeMemory(port, 0))
        val error = assertFailsWith<IOException> { HoTTDecoder.decodeMemory(port, 2) }
        assertTrue(error.message!!.contains("slot 2"))
    }
}
