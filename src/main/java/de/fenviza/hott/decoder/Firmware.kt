/*
 * Adds firmware extension properties that build a list of Firmware entries by joining several
 * Firmware.list lookups in a fixed order: the bare type first, then two lookups under the product
 * code. Receivers with a positive id also get server updates.
 */
package de.fenviza.hott.decoder

import de.fenviza.hott.model.enums.ReceiverType
import de.fenviza.hott.model.enums.Registered
import java.io.File

/**
 * A firmware file and the device it is for.
 */
class Firmware<T : Registered<*>>(val device: T, val file: File) {
    companion object {
        /**
         * The folder that holds each device's firmware: `firmware` under the working folder, unless
         * the system property `hott.firmware.dir` points elsewhere.
         */
        val directory: File get() = File(System.getProperty("hott.firmware.dir") ?: "firmware")

        /**
         * The files in <directory>/<device>/<each path part in turn>, sorted by name, or none when
         * that folder doesn't exist.
         */
        fun <T : Registered<*>> list(device: T, vararg path: Any): List<Firmware<T>> =
            path.fold(File(directory, device.toString())) { dir, part -> File(dir, part.toString()) }
                .listFiles { file -> file.isFile }.orEmpty().sortedBy { it.name }.map { Firmware(device, it) }
    }
}

val ReceiverType.firmware: List<Firmware<ReceiverType>>
    get() {
        // Each += builds a new list, so result stays a read-only List, and the returned entries
        // keep the order of the lookups.
        var result: List<Firmware<ReceiverType>> = emptyList()

        result += Firmware.list(this)
        result += Firmware.list(this, productCode, 100000)
        result += Firmware.list(this, productCode, 10000)
        // receivers with an id also have server updates listed under their upper case hex id
        if (id > 0) result += Firmware.list(this, "Server Updates", id.toString(16).toUpperCase())

        return result
    }

val <T : Registered<*>> T.firmware: List<Firmware<T>>
    get() {
        var result: List<Firmware<T>> = emptyList()

        result += Firmware.list(this)
        result += Firmware.list(this, productCode, 100000)
        result += Firmware.list(this, productCode, 10000)

        return result
    }
