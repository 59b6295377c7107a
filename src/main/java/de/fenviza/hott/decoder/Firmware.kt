/*
 * Adds firmware extension properties that build a list of Firmware entries by joining several
 * Firmware.list lookups in a fixed order: the bare type first, then two lookups under the product
 * code. Receivers with a positive id also get server updates.
 */
package de.fenviza.hott.decoder

import de.fenviza.hott.model.enums.ReceiverType
import de.fenviza.hott.model.enums.Registered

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
