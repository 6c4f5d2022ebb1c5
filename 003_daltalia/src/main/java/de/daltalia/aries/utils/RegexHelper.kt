/*
 * Builds Java regex strings from synonym lists and brace-wrapped word sets.
 * createRegexAlternatives wraps each synonym with boundary markers from the two helpers, which add
 * \b only beside a word character where a boundary can match. expand turns a {…} pattern into one
 * regex for each word order, using Permutation.
 */
package de.daltalia.aries.utils

import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

object RegexHelper {
    @JvmStatic
    fun createRegexAlternatives(synonyms: Collection<String>, wildcard_mode: String): String {
        // Longer synonyms come first because alternation takes the first branch that matches. For
        // example, ["car", "car wash"] becomes (\bcar wash\b|\bcar\b).
        return "(" + synonyms
            .filter { it.isNotEmpty() }
            .sortedWith(compareBy { -it.length })
            .map { getWordBoundariesForFirstCharacter(it) + it + getWordBoundariesForLastCharacter(it, wildcard_mode) }
            .joinToString(separator = "|") + ")"
    }
    

    fun expand(regex: String): MutableSet<String> {
        val res = HashSet<String>()

        val p = Pattern.compile("^\\{(.*)\\}$")
        val m = p.matcher(regex)
        // Input not wrapped in braces yields an empty set.
        if (m.find()) {
            // is permutation
            var i = 0
            val words = m.group(1).split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            while (i < words.size) {
                // Each literal .* in a word becomes the lazy .*?, matching as little as possible.
                words[i] = words[i].replace("\\.\\*".toRegex(), ".*?")
                i++
            }
            val perm = Permutation(words)
            while (perm.hasNext()) {
                val a = perm.next()
                val cur = StringBuilder()
                cur.append("\\b")
                for (j in a.indices) {
                    cur.append(a[j])
                    if (j != a.size - 1)
                        cur.append(".*?")
                }
                cur.append("\\b")
                // Words are joined with lazy gaps, so {a b} yields \ba.*?b\b and \bb.*?a\b; the
                // set merges identical results from repeated words.
                res.add(cur.toString())
            }
        }
        return res
    }

    fun getWordBoundariesForLastCharacter(regex: String, wildcard_mode: String): String {
        return if (regex.isNotEmpty()) {
            val uselast = regex.substring(regex.length - 1)
            // A \b follows an ASCII letter, a digit or a closing \E. In "word" mode a trailing .*
            // gets ?\b, so foo.* becomes foo.*?\b.
            if (uselast.matches(("([a-zA-Z]+|\\d+)").toRegex()) || regex.endsWith("\\E")) {
                "\\b"
            } else if (regex.length > 1) {
                val uselast2 = regex.substring(regex.length - 2)
                if (uselast2.matches(("\\.\\*").toRegex())) {
                    if (wildcard_mode == "word") "?\\b" else ""
                } else {
                    ""
                }
            } else {
                ""
            }
        } else {
            "\\b"
        }
    }

    fun getWordBoundariesForFirstCharacter(regex: String): String {
        return if (regex.isNotEmpty()) {
            val useFirst = regex.substring(0, 1)
            // A leading \Q starts a quoted literal and is given a boundary like a word character.
            if (useFirst.matches(("([a-zA-Z]+|\\d+)").toRegex()) || regex.startsWith("\\Q")) "\\b" else ""
        } else {
            // an empty regex gets a plain word boundary
            "\\b"
        }
    }
}
