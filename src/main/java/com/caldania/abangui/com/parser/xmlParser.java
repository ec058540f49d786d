/*
 * Turns the feed's XML text into News objects with a pull parser, in one pass over the events. An
 * item start tag opens a new News, and each known child tag inside it fills the matching field.
 * The item end tag adds the News to the list, and tags outside any item are ignored. Any parse
 * error empties the list, so callers get either every item or none.
 */
package com.caldania.abangui.com.parser;

import android.util.Xml;

import com.caldania.abangui.com.model.News;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lit les items du flux XML du site ; une liste vide si le flux est absent ou mal forme.
 */
public class xmlParser {

    /**
     * Null content gives an empty list without parsing.
     */
    public static List<News> parserItem(String content) {
        ArrayList<News> itemList = new ArrayList<>();
        if (content == null) {
            return itemList;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            // Trimming removes surrounding whitespace, so the document starts at its first
            // declaration or tag.
            parser.setInput(new StringReader(content.trim()));
            News news = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.equals("item")) {
                        news = new News();
                    } else if (news != null) {
                        // nextText reads the element's text and moves to its end tag. An element
                        // containing child elements makes it throw, which empties the whole list.
                        String text = parser.nextText().trim();
                        if (tag.equals("title")) {
                            news.setTitle(text);
                        } else if (tag.equals("link")) {
                            news.setLink(text);
                        } else if (tag.equals("description")) {
                            news.setDescription(text);
                        } else if (tag.equals("photo")) {
                            news.setPhoto(text);
                        } else if (tag.equals("profession")) {
                            news.setProfession(text);
                        } else if (tag.equals("deathDate")) {
                            news.setDeathDate(text);
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("item") && news != null) {
                    // Only items that reach their end tag are added. A feed cut off inside an item
                    // fails at the end of the document, and then even the earlier items are
                    // cleared.
                    itemList.add(news);
                    // Resetting to null stops tags between items from writing into the finished
                    // article.
                    news = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // flux mal forme : aucun item
            itemList.clear();
        }
        return itemList;
    }
}
