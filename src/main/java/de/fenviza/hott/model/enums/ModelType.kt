/*
 * The kinds of model a transmitter stores, each with the one-letter prefix that names it in a
 * model file's name and on the serial line.
 */
package de.fenviza.hott.model.enums

enum class ModelType(val prefix: Char) {
    Winged('a'),
    Helicopter('h');

    companion object {
        /**
         * The type whose prefix is given, or null when no type has it.
         */
        fun of(prefix: Char): ModelType? = values().find { it.prefix == prefix }
    }
}
