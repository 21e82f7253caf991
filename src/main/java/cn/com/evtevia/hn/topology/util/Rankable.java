package cn.com.evtevia.hn.topology.util;

/**
 * This interface is required for objects to be ranked. It is based on Comparable because comparing ranks is
 * inherently a comparison operation.
 */
public interface Rankable extends Comparable<Rankable> {
    /**
     * PersistentBolt caches getObject().toString() and getCount() per entry.
     */
    Object getObject();

    long getCount();

    /**
     * @return a copy of this rankable
     */
    Rankable copy();
}
