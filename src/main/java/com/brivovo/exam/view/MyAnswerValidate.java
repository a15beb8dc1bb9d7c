package com.brivovo.exam.view;

import java.util.Arrays;

/**
 * Puts a multiple-choice answer in a fixed order so that it can be compared with the right answer,
 * e.g. "CA" gives "AC".
 */
public class MyAnswerValidate {

	public static String Sort(String answer) {
		if (answer == null) {
			return "";
		}
		char[] chars = answer.toCharArray();
		Arrays.sort(chars);
		return new String(chars);
	}
}
