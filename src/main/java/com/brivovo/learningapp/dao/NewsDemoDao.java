/*
 * Fetches one page of the news list as a raw JSON string by sending the page number as a GET
 * parameter through HttpUtil.
 */
package com.brivovo.learningapp.dao;

import com.brivovo.learningapp.support.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class NewsDemoDao {
    public String getNewsListJson(String page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page);
        return HttpUtil.queryStringForGet("https://learning.example:10060/V2/news/getNews.json", map);
    }
}
