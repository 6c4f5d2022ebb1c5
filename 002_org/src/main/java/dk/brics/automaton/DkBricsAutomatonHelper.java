/*
 * Merges the start points of several dk.brics automata into one sorted char array with no
 * duplicates.
 */
package dk.brics.automaton;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class DkBricsAutomatonHelper {

    /**
     * 多个dk自动机 start points 的并集
     * @param automatonCollection 自动机集合
     * @return 所有自动机 start points 的有序并集
     */

    public static char[] pointsUnion(Iterable<Automaton> automatonCollection ){

        // TreeSet orders the characters by char value and drops repeats; an empty collection
        // yields an empty array.
        Set<Character> points = new TreeSet<>();
        for (Automaton automaton : automatonCollection) {
            char[] startPoints = automaton.getStartPoints();
            for (char p : startPoints) //注意TreeSet的默认顺序
                points.add(p);
        }

        char[] tmp = new char[points.size()];
        int i = 0;
        Iterator<Character> iterator = points.iterator();
        while (iterator.hasNext()) {
            tmp[i]=iterator.next();
            i++;
        }
        return tmp;
    }

}
