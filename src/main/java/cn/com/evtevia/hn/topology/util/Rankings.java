/*
 * Keeps at most maxSize rankables, re-sorted by falling count after every update. Merging another
 * Rankings applies its entries one by one. copy duplicates each entry, so a copy that has been
 * emitted is not changed by later updates to this instance.
 */
package cn.com.evtevia.hn.topology.util;

import com.google.common.collect.ImmutableList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The top N rankables, highest count first. An update for an object already ranked replaces its
 * entry.
 */
public class Rankings implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int maxSize;
    private final List<Rankable> rankedItems = new ArrayList<>();

    public Rankings(int topN) {
        maxSize = topN;
    }

    public List<Rankable> getRankings() {
        return ImmutableList.copyOf(rankedItems);
    }

    public void updateWith(Rankings other) {
        for (Rankable r : other.rankedItems) {
            updateWith(r);
        }
    }

    public void updateWith(Rankable r) {
        for (int i = 0; i < rankedItems.size(); i++) {
            // Entries match on getObject().equals, so each object has at most one entry, and a new
            // count, zero included, replaces the old one instead of adding to it.
            if (rankedItems.get(i).getObject().equals(r.getObject())) {
                rankedItems.remove(i);
                break;
            }
        }
        rankedItems.add(r);
        // For example, with maxSize 2 and [a|3, b|1], adding c|2 sorts the list to [a|3, c|2,
        // b|1], and the loop below then drops b|1.
        Collections.sort(rankedItems, Collections.reverseOrder());
        while (rankedItems.size() > maxSize) {
            rankedItems.remove(maxSize);
        }
    }

    /**
     * Drops the entries whose count fell to zero: their objects left the window.
     */
    public void pruneZeroCounts() {
        rankedItems.removeIf(r -> r.getCount() == 0);
    }

    public Rankings copy() {
        Rankings copy = new Rankings(maxSize);
        for (Rankable r : rankedItems) {
            copy.rankedItems.add(r.copy());
        }
        return copy;
    }

    @Override
    public String toString() {
        return rankedItems.toString();
    }
}
