/*
 * Stores a begin/end character position pair plus a separate node id, and gives a text form and an
 * ordering by begin, then end.
 */
package com.syrovio.ratel.result;

public class Offset {
    private int begin;
    private int end;
    private int nodeId;

    /**
     * Integer.MAX_VALUE in both ends marks a position that has not been set yet.
     */
    public Offset() {
        this.begin = Integer.MAX_VALUE;
        this.end = Integer.MAX_VALUE;
    }

    public Offset(int begin, int end) {
        this.begin = begin;
        this.end = end;
    }

    public int begin() {
        return begin;
    }

    public int end() {
        return end;
    }

    public void setOffset(int begin, int end) {
        // The assert runs only when assertions are enabled with -ea; otherwise negative values are
        // stored as given.
        assert (begin >= 0 && end >= 0);
        this.begin = begin;
        this.end = end;
    }

    public String offsetToString() {
        return String.valueOf(begin) + " " + String.valueOf(end);
    }

    /**
     * Orders by begin, then end; for example (3,9) against (3,5) gives 4, so (3,5) sorts first.
     */
    public int compareTo(Object obj) {
        Offset other = (Offset) obj;
        if (this.begin != other.begin) {
            return this.begin - other.begin;
        }
        return this.end - other.end;
    }

    public Offset setNodeId(int nodeId) {
        this.nodeId = nodeId;
        return this;
    }

    public int nodeId() {
        return nodeId;
    }

}
