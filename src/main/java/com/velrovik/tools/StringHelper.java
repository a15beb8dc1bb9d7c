/*
 * Static string utilities built on StringTools, whose isEmpty, dealNull and toTrim the rest of the
 * code uses. They cover entity escaping for HTML and XML, truncation, keyword highlighting,
 * charset and URL encoding, and picking parts out of paths and URLs. ToCH converts integers to
 * Chinese numerals by handling the leading digit, then recursing on the remainder with GetCH for
 * single digits.
 */
package com.velrovik.tools;

import incubuser.commonTools.utility.StringTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串帮助类
 */
public class StringHelper extends StringTools{
	/**
	 * 第N集
	 */
	public static String getMenuNameNum(Integer maxMenuNum){
		// For example 3 gives "第3集：".
		if (maxMenuNum != null){
			return "第" + maxMenuNum + "集：";
		}
		else{
			return "";
		}
	}

	/**
	 * ISO-8859-1编码转成UTF-8编码
	 */
	public static String changeCharSetISO2UTF(String str){
		if (isEmpty(str)){
			return "";
		}
		try{
			// Each char is turned back into its single ISO-8859-1 byte and the bytes are then
			// decoded as UTF-8. This recovers text whose UTF-8 bytes were wrongly read as Latin-1.
			return new String(str.getBytes("iso-8859-1"), "utf-8");
		}
		catch (UnsupportedEncodingException e){
			return "";
		}
	}

	/**
	 * 获得规定位数的字符串
	 */
	public static String format(String s, int n){
		String s2 = dealNull(s);
		// A string shorter than n comes back whole, and otherwise only its first n chars are kept,
		// e.g. ("abcdef", 3) gives "abc"; a negative n reaches substring and throws.
		if (s2.length() < n){
			return s2;
		}
		return s2.substring(0, n);
	}

	/**
	 * 字符串标红
	 */
	public static String showHigh(String html, String find){
		if (isEmpty(html) || isEmpty(find)){
			return html;
		}
		// The search text is split on single spaces, and empty tokens from repeated spaces are
		// skipped; every occurrence of each word is wrapped in a red font tag.
		for (String word : find.split(" ")){
			if (!isEmpty(word)){
				html = StringUtils.replace(html, word, "<font color='red'>" + word + "</font>");
			}
		}
		return html;
	}

	/**
	 * 替换特殊字符
	 */
	public static String replaceSpecial(String str){
		if (isEmpty(str)){
			return "";
		}
		else{
			// The ampersand is replaced first so that entities made by later steps are not escaped
			// again, e.g. "<" becomes "&lt;" rather than "&amp;lt;".
			str = str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\'", "&apos;").replace("|", "&brvbar;").replace("\u00ab", "&laquo;");
			return str;
		}
	}

	public static String replaceSpecialXml(String str){
		if (isEmpty(str)){
			return "";
		}
		else{
			str = str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\'", "&apos;");
			return str;
		}
	}

	public static String replaceString(String str, String str1, String str2){
		if (!isEmpty(str)){
			String temp_Str = "";
			// str1 must be non-empty, because indexOf("") is always 0 and the remaining text would
			// never shrink. Example: ("a-b-c", "-", "+") builds "a+", then "a+b+", then appends
			// "c".
			int temp_int = str.indexOf(str1);
			if (temp_int >= 0){
				while (temp_int >= 0){
					temp_Str = temp_Str + str.substring(0, temp_int) + str2;
					str = str.substring(temp_int + str1.length());
					temp_int = str.indexOf(str1);
				}
				temp_Str = temp_Str + str;
				return temp_Str;
			}
		}
		return str;
	}

	public static String encodeString(String xmlString){
		if (isEmpty(xmlString)){
			return "";
		}
		// The ampersand goes first for the same reason as in replaceSpecial.
		xmlString = replaceString(xmlString, "&", "&amp;");
		xmlString = replaceString(xmlString, "<", "&lt;");
		xmlString = replaceString(xmlString, ">", "&gt;");
		xmlString = replaceString(xmlString, "'", "&apos;");
		xmlString = replaceString(xmlString, "\"", "&quot;");
		return xmlString;
	}

	public static String getDateTimeCaseNowDate(String dateTime){
		if (isEmpty(dateTime)){
			return "";
		}
		else{
			// The date parts are compared so that a timestamp from today returns only HH:mm:ss,
			// while any other day returns only yyyy-MM-dd.
			String str1 = DateHelper.getNowDate("yyyy-MM-dd");
			String str2 = DateHelper.formatDateString(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
			if (str1.equals(str2)){
				return DateHelper.formatDateString(dateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm:ss");
			}
			else{
				return DateHelper.formatDateString(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
			}
		}
	}

	/**
	 * 替换 ${tagId}$ 占位符
	 */
	public static String replaceValue(String pageCode, String tagId, String value){
		// String.replace is literal, so the "$" and braces need no escaping, and every occurrence
		// of the placeholder is replaced.
		return pageCode.replace("${" + tagId + "}$", value);
	}

	public static String getUTF8Result(String result){
		try{
			// Null and "" are returned unchanged; other text is form-encoded as UTF-8, so a space
			// becomes "+".
			if (result != null && !result.equals("")){
				result = URLEncoder.encode(result, "utf-8");
			}
			return result;
		}
		catch (UnsupportedEncodingException e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获得文件扩展名
	 */
	public static String getExtensionName(String extensionName){
		if ((extensionName != null) && (extensionName.length() > 0)){
			int dot = extensionName.lastIndexOf('.');
			// The text after the last dot is returned only when the dot exists and is not the last
			// char, e.g. "a.txt" gives "txt", while "name." and "readme" come back unchanged.
			if ((dot > -1) && (dot < (extensionName.length() - 1))){
				return extensionName.substring(dot + 1);
			}
		}
		return extensionName;
	}

	/**
	 * 去除a标签
	 */
	public static String removeA(String str){
		if (!isEmpty(str)){
			// Opening anchors whose first attribute is href are removed, along with closing tags;
			// the link text is kept.
			str = str.replaceAll("<a href[^>]*>", "");
			str = str.replaceAll("</a>", "");
			return str;
		}
		return "";
	}

	public static String getUrlNameSpace(String url){
		// The text is cut just past "/page" (five chars), and the path segment after the next
		// slash is returned, e.g. "/app/page/x/ns/y" gives "/x/ns/y", then "x/ns/y", then "x".
		url = url.substring(url.indexOf("/page") + 5);
		String str = url.substring(url.indexOf("/") + 1);
		if (str.indexOf("/") != -1){
			str = str.substring(0, str.indexOf("/"));
		}
		return str;
	}

	public static String getIdsStr(List<Integer> catalogIds){
		StringBuffer idsSB = new StringBuffer("");
		if (null != catalogIds && catalogIds.size() > 0){
			for (Integer i : catalogIds){
				idsSB.append((i) + ",");
			}
			// The trailing comma is dropped only when at least one id was appended, e.g. [1, 2, 3]
			// gives "1,2,3", while null or an empty list gives "".
			idsSB.deleteCharAt(idsSB.length() - 1);
		}
		return idsSB.toString();
	}

	/**
	 * 字符串过滤
	 */
	public static String stringFilter(String str){
		if (str != null){
			// These chars have no special meaning in a regex, so replaceAll acts literally here;
			// the ampersand is left as it is.
			str = str.replaceAll(">", "&gt;");
			str = str.replaceAll("<", "&lt;");
			str = str.replaceAll("\"", "&quot;");
			return str;
		}
		else{
			return "";
		}
	}

	/**
	 * 截取字符串长度
	 */
	public static String subString(String text, int length){
		// Null gives "", and text longer than length is cut to its first length chars.
		if (text != null){
			if (text.length() > length){
				text = text.substring(0, length);
			}
			return text;
		}
		else{
			return "";
		}
	}

	/**
	 * 阿拉伯数字转汉字方法
	 * @param intInput
	 * @return
	 */
	public static String ToCH(int intInput){
		// Handles one to five digits; the branch is chosen by the decimal length, and six or more
		// digits match no branch and return "". Example: 105 gives "一百" plus "零" plus ToCH(5),
		// which is "一百零五".
		String si = String.valueOf(intInput);
		String sd = "";
		if (si.length()==1){ // 个
			sd += GetCH(intInput);
			return sd;
		}
		else if (si.length()==2){ // 十
			if (si.substring(0, 1).equals("1")){ // 一十一 前面“一”字可以拿掉，ex:11只唸十一
				sd += "十"; // ，十一，十二
			}
			else{
				sd += (GetCH(intInput / 10) + "十"); // 非一十一，如二十一
			}
			sd += ToCH(intInput % 10);
		}
		else if (si.length()==3){ // 百
			sd = sd + GetCH(intInput / 100) + "百";
			if (intInput % 100 != 0 && String.valueOf(intInput % 100).length() < 2){ // 百位只有一数字: ex: 101，106
				sd += "零"; // 要补零
			}
			// The two-digit branch drops the leading "一" for 10 to 19, so it is put back here. For
			// 115 the result is "一百" plus "一" plus "十五".
			if (intInput % 100 >= 10 && intInput % 100 < 20){
				sd += "一";
			}
			// A remainder of 0 recurses into ToCH(0), and GetCH(0) yields "", so 100 gives just
			// "一百".
			sd += ToCH(intInput % 100);
		}
		else if (si.length()==4){ //千
			sd = sd + GetCH(intInput / 1000) + "千";
			if (intInput % 1000 != 0 && String.valueOf(intInput % 1000).length() < 3){ // 千位只有一数字: ex: 1001，1003
				sd += "零"; // 要补零
			}
			if (intInput % 1000 >= 10 && intInput % 1000 < 20){
				sd += "一";
			}
			sd += ToCH(intInput % 1000);
		}
		else if (si.length()==5){ //万
			sd = sd + GetCH(intInput / 10000) + "万";
			if (intInput % 10000 != 0 && String.valueOf(intInput % 10000).length() < 4){ // 万位只有一数字: ex: 10001，10003
				sd += "零"; // 要补零
			}
			if (intInput % 10000 >= 10 && intInput % 10000 < 20){
				sd += "一";
			}
			sd += ToCH(intInput % 10000);
		}
		return sd;
	}

	// 转成国字
	private static String GetCH(int intInput){
		// Only 1 to 9 map to a numeral; 0 and any other value give "", which is how zero digits
		// disappear from ToCH results.
		String s = "";
		switch (intInput)
		{
			case 1:
				s = "一";
				break;
			case 2:
				s = "二";
				break;
			case 3:
				s = "三";
				break;
			case 4:
				s = "四";
				break;
			case 5:
				s = "五";
				break;
			case 6:
				s = "六";
				break;
			case 7:
				s = "七";
				break;
			case 8:
				s = "八";
				break;
			case 9:
				s = "九";
				break;
		}
		return s;
	}

	/**
	 * 测试用的
	 */
	public static void main(String[] args){
		for (int i = 0; i <= 100; i++){
		}
	}
}
