/*
 * Wraps one Pattern together with the UnionPattern it belongs to, and tests whether a string ends
 * with the pattern's str, ignoring case.
 */
package cn.com.evtevia.hn.topology.scheme;

class AtomicPattern
{
	private Pattern pattern;
	public UnionPattern belongUnionPattern; 	// 所属的 UnionPattern
	
	
	// 判断 str 是否以模式串结尾（忽略大小写）
	public boolean findMatchInString(String str) {
		if (pattern.str.length() > str.length())
			return false;

		// For example, pattern "com" and str "Example.COM" give beginIndex 11 - 3 = 8 and the
		// suffix "COM", which matches.
		int beginIndex = str.length() - pattern.str.length();
		String equalLengthStr = str.substring(beginIndex);
		if (pattern.str.equalsIgnoreCase(equalLengthStr))
			return true;
		else
			return false;
		
	}



	AtomicPattern(Pattern p) {
		pattern = p;
	}
	   public UnionPattern getBelongUnionPattern() {
		return belongUnionPattern;
	}
	public void setBelongUnionPattern(UnionPattern belongUnionPattern) {
		this.belongUnionPattern = belongUnionPattern;
	}
	public Pattern getPattern() {
		return pattern;
	}
	public void setPattern(Pattern pattern) {
		this.pattern = pattern;
	}
};
