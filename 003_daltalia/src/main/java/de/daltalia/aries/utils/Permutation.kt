/*
 * Enumerates every ordering of an array by applying the next-lexicographic step to 1-based
 * indices. Index 0 holds a 0 sentinel that stops the descending scan. Each next() returns the
 * current ordering and then advances, so n elements yield n! results. Positions are permuted, not
 * values, so duplicate elements produce repeated orderings.
 */
package de.daltalia.aries.utils

class Permutation<T>(e: Array<T>) {
    private val size = e.size
    private val elements = e.copyOf()
    /**
     * This buffer is reused: every next() returns this same array, overwritten on the following
     * call.
     */
    private val ar = e.copyOf()
    private val permutation = IntArray(size + 1)
    private var next = true
    private fun formNextPermutation() {
        for (i in 0 until size) {
            // i+1 because perm[0] always = 0 ...
            ar[i] = elements[permutation[i + 1] - 1]
        }
    }

    operator fun hasNext(): Boolean {
        return next
    }

    private fun swap(i: Int, j: Int) {
        val x = permutation[i]
        permutation[i] = permutation[j]
        permutation[j] = x
    }

    @Throws(NoSuchElementException::class)
    operator fun next(): Array<T> {
        formNextPermutation()
        var i = size - 1
        // Finds the rightmost rise. For [0,1,3,2] it stops at i=1 and swaps with j=3 to get
        // [0,2,3,1]. Reversing the tail then gives [0,2,1,3].
        while (permutation[i] > permutation[i + 1]) i--
        if (i == 0) {
            // No rise means the descending order was just emitted, so the indices reset to
            // identity.
            next = false
            for (j in 0 until size + 1) {
                permutation[j] = j
            }
            return ar
        }
        var j = size
        while (permutation[i] > permutation[j]) j--
        swap(i, j)
        var r = size
        var s = i + 1
        while (r > s) {
            swap(r, s)
            r--
            s++
        }
        return ar
    }

    override fun toString(): String {
        val n = ar.size
        val sb = StringBuffer("[")
        for (i in 0 until n) {
            sb.append(ar[i].toString())
            if (i < n - 1) sb.append(",")
        }
        sb.append("]")
        return sb.toString()
    }

    init {
        for (i in 0 until size + 1) {
            permutation[i] = i
        }
    }
}
