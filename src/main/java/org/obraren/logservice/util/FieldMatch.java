package org.obraren.logservice.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FieldMatch {

	/**
	 * Returns the first group of the first match of regex in text, or null when nothing matches.
	 */
	public static String fieldMatch(String regex, String text){
		Matcher matcher = Pattern.compile(regex).matcher(text);
		if(matcher.find()){
			return matcher.group(1);
		}
		return null;
	}
}
