/*
 * Holds a Vector of AtomicPattern objects, which starts empty on construction.
 */
package cn.com.evtevia.hn.topology.scheme;

import java.util.Vector;

class SameAtomicPatternSet
{
	public Vector<AtomicPattern> SAPS;
	
	SameAtomicPatternSet() {
		SAPS = new Vector<>(); 
	}
	
};
