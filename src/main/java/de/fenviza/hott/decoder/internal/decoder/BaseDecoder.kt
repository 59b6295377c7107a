/*
 * Reads models from model files, streams and the transmitter's memory, and writes them to model
 * files. A model file is named <prefix><name>.mdl, the prefix giving its ModelType, and holds the
 * model's memory image as it is.
 */
package de.fenviza.hott.decoder.internal.decoder

import de.fenviza.hott.decoder.HoTTSerialPort
import de.fenviza.hott.model.BaseModel
import de.fenviza.hott.model.enums.ModelType
import java.io.File
import java.io.InputStream

object BaseDecoder {
    /**
     * Takes type and name from the file's name and the image from its bytes.
     *
     * @throws IllegalArgumentException when the name starts with no known prefix.
     */
    fun decode(file: File): BaseModel {
        val type = file.name.firstOrNull()?.let { ModelType.of(it) }
            ?: throw IllegalArgumentException("Unknown model type of file $file")
        return BaseModel(type, file.nameWithoutExtension.substring(1), file.readBytes())
    }

    /**
     * Reads the stream to its end as the image.
     */
    fun decode(type: ModelType, name: String, data: InputStream): BaseModel = BaseModel(type, name, data.readBytes())

    /**
     * Writes the image to <dir>/<prefix><name>.mdl, replacing an existing file, and returns that file.
     */
    fun encode(model: BaseModel, dir: File): File =
        File(dir, "${model.modelType.prefix}${model.modelName}.mdl").apply { writeBytes(model.data) }

    /**
     * Asks the transmitter for the model in the given memory slot.
     */
    fun decode(port: HoTTSerialPort, modelNumber: Int): BaseModel = port.readModel(modelNumber)
}
