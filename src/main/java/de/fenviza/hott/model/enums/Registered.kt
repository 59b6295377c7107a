/*
 * A registered device, known by its product code.
 */
package de.fenviza.hott.model.enums

interface Registered<T> {
    val productCode: Int
}
