/*
 * Pairs a timestamp with a count as boxed Longs. Both start null until set, so callers must check
 * them before unboxing.
 */
package cn.com.evtevia.hn.topology.model;

/**
 * [ [时间戳, 次数] ]
 * 
 */
public class TimeCounts {

	private Long systime = null;

	private Long counts = null;

	public void setSystime(Long systime) {
		this.systime = systime;
	}

	public void setCounts(Long counts) {
		this.counts = counts;
	}

	public Long getSystime() {
		return systime;
	}

	public Long getCounts() {
		return counts;
	}
}
