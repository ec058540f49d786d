/*
 * Fetches the flash-info XML feed over HTTP and parses its items into News objects through
 * xmlParser, keeping the last parsed list in a static field that is shared by every call.
 */
package com.caldania.abangui.com.activity;

import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.parser.xmlParser;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.HttpManager;

import java.util.ArrayList;
import java.util.List;

public class FlashInfo {

    final static ArrayList<String> listFlash = new ArrayList<String>();
    static List<News> listFlashInfo =new ArrayList<>();
    final static String KEY_ITEM = "item";
    final static String KEY_TITLE = "title";

   public static List<News> GetListeFlashInfo() {
        try {
            String xml = HttpManager.getData(Defines.URLFLASHINFO,0);
            listFlashInfo = xmlParser.parserItem(xml);
        } catch (Exception e) {
            System.out.println("XML Pasing Excpetion = " + e);
        }
        return listFlashInfo;
    }
}
