package de.daltalia.aries.utils

/**
 * Converter for number results of measurements.
 */
object UnitConverter {
    private val convertions = mutableMapOf<String, MutableMap<String, Double>>()
    init {
        addConvertion("m", "dm", 10.0)
        addConvertion("m", "cm", 100.0)
        addConvertion("m", "mm", 1000.0)
        addConvertion("cm", "mm", 10.0)
        addConvertion("m/s", "km/h", 3.6)
        addConvertion("mg/dL", "mg/dl", 1.0)
        addConvertion("mmol/L", "mmol/l", 1.0)
        addConvertion("g/dL", "g/dl", 1.0)
        addConvertion("g/dl", "mg/dl", 1000.0)
        addConvertion("g/L", "g/l", 1.0)
        addConvertion("mg/L", "mg/dL", 0.1)
        addConvertion("mg/l", "mg/dl", 0.1)
        addConvertion("U/l", "U/ml", 0.001)
        addConvertion("U/L", "U/ml", 0.001)
        addConvertion("ml/min /1,73qm", "ml/min/1,73qm", 1.0)
        addConvertion("ml/min /1,73m\u00B2", "ml/min/1,73qm", 1.0)
        addConvertion("pack year", "py", 1.0)
    }

    /**
     * Converstion functino with all known cinvertion functions. The values are
     * read by external data or are given by hard code.
     *
     * @param value value to convert
     * @param from The original unit of the value
     * @param to The unit the value should be in
     * @return converted value
     * @throws IllegalArgumentException if no conversion between the units is known
     */
    fun convert(value: Double, from: String, to: String): Double {
        // Equal units return the value unchanged, even for a unit with no registered conversion.
        return if (from == to) {
            value
        } else {
            // Only pairs registered directly are found; no chaining through a shared unit, so "dm"
            // to "cm" throws. Example: convert(2.0, "m", "cm") gives 200.0.
            convertions[from]?.get(to)?.times(value)
                ?: throw IllegalArgumentException("at least one of the given units is unknown: $from, $to")
        }
    }

    /**
     * Converts the convertions given by the user.
     *
     * @param userUnits convertion units in the format '->unit;<-unit;factor'. So
     * 20 m/s -> km/h would be 'm/s;km/h;3.6'.
     */
    fun parseUserUnits(userUnits: String) {
        val lines = userUnits.split("\\r?\\n".toRegex()).filter { it.isNotBlank() }
        // Lines without exactly three fields are skipped silently.
        val parts = lines.map { it.split(";".toRegex()) }.filter { it.size == 3 }
        // A non-numeric factor throws NumberFormatException, and lines before it stay registered.
        parts.forEach { addConvertion(it[0], it[1], it[2].toDouble()) }
    }

    /**
     * Adds a convertion function including the inverted function.
     *
     * @param from ->unit
     * @param to <-unit
     * @param factor conversion factor to multiply to convert
     */
    private fun addConvertion(from: String, to: String, factor: Double) {
        // A pair registered again takes the newer factor, in both directions, so user units
        // override the built-in ones.
        val res = convertions.getOrPut(from) { mutableMapOf<String, Double>() }.getOrPut(to) { factor }
        if (res != factor) {
            convertions[from]!![to] = factor
        }
        // The reverse pair gets the reciprocal, e.g. km/h to m/s uses 1 / 3.6.
        val factor2 = 1 / factor
        val res2 = convertions.getOrPut(to) { mutableMapOf<String, Double>() }.getOrPut(from) { factor2 }
        if (res2 != factor2) {
            convertions[to]!![from] = factor2
        }
    }
}
