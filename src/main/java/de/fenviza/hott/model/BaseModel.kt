/*
 * A model as a transmitter stores it: its type, its name and its memory image, the bytes as read.
 */
package de.fenviza.hott.model

import de.fenviza.hott.model.enums.ModelType

class BaseModel(val modelType: ModelType, val modelName: String, val data: ByteArray)
