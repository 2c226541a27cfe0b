/*
 * Splits text into runs of digits and hyphens, then rewrites them. A 7- or 8-character run gets
 * the prefix taken before a hyphen. A two-part run whose second part exceeds 8 characters keeps
 * only that part.
 */
package com.cyderia.common.guard;

import java.util.ArrayList;
import java.util.List;

/**
 * 提取字符串中的电话号码
 */
public class NumberParser {

    // 提取字符串中的数字
    public static String[] extractNumbers(String str) {
        // An empty input yields an empty array.
        List<String> contentList = new ArrayList();
        StringBuilder sb = null;
        int length = str.length();
        String dail = null;

        for (int i = 0; i < length; i++) {
            if ((str.charAt(i))>='0' && (str.charAt(i))<='9' || str.charAt(i)=='-') {
                if (sb == null) {
                    sb = new StringBuilder();
                }
                sb.append(str.charAt(i));
                if ((str.charAt(i))=='-') {
                    // dail keeps the current run before the latest '-' anywhere in the string.
                    dail = sb.substring(0, sb.length() - 1);
                }
            } else if (sb != null) {
                contentList.add(sb.toString());
                sb = null;
            }
        }

        if (sb != null) {
            contentList.add(sb.toString());
        }

        // Example: "010-12345678 or 87654321" gives runs "010-12345678" and "87654321", with dail
        // "010". The second run becomes "010-87654321". The first stays as is, since its part
        // after '-' has exactly 8 digits.
        String[] contents = new String[contentList.size()];
        for (int i=0; i<contentList.size(); i++) {
            contents[i] = contentList.get(i);
            if ((contents[i].length() == 7 || contents[i].length() == 8) && dail != null && dail.length()>0) {
                contents[i] = dail + "-" + contents[i];
            }
            if (contents[i].indexOf("-") != -1) {
                String[] array = contents[i].split("-");
                // E.g. "0-13812345678" splits into "0" and an 11-digit part, which replaces the
                // run. Runs with several hyphens split into more parts and stay unchanged.
                if(array.length == 2 && array[1].length() > 8) {
                    contents[i] = array[1];
                }
            }
        }
        return contents;
    }
}
