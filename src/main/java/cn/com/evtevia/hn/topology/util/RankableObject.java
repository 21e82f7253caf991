package cn.com.evtevia.hn.topology.util;

import java.io.Serializable;

/**
 * An object with its count, ranked by the count; two are the same entry when their objects are
 * equal.
 */
public class RankableObject implements Rankable, Serializable {

    private static final long serialVersionUID = 1L;

    private final Object obj;
    private final long count;

    public RankableObject(Object obj, long count) {
        this.obj = obj;
        this.count = count;
    }

    @Override
    public Object getObject() {
        return obj;
    }

    @Override
    public long getCount() {
        return count;
    }

    @Override
    public int compareTo(Rankable other) {
        return Long.compare(count, other.getCount());
    }

    @Override
    public Rankable copy() {
        return new RankableObject(obj, count);
    }

    @Override
    public String toString() {
        return obj + "|" + count;
    }
}
