/*
 * Wraps one pattern string in a public, mutable field.
 */
package cn.com.evtevia.hn.topology.scheme;

/**
 * 模式串
 */
class Pattern
{
	public String str;

	Pattern(String str) {
		this.str = str;
	}
};
