package com.caldania.abangui.com.parser;

import com.caldania.abangui.com.model.Youtubes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lit la liste de videos d'une reponse de l'API YouTube Data v3 (playlistItems) ; une liste vide
 * si la reponse est absente ou mal formee.
 */
public class jsonParser {

    /**
     * Expects items[].snippet with title, thumbnails.high.url and resourceId.videoId. If any one
     * item lacks one of them, the whole result is empty, not just that item.
     */
    public static List<Youtubes> parserItem(String content) {
        ArrayList<Youtubes> itemList = new ArrayList<>();
        if (content == null) {
            return itemList;
        }
        try {
            JSONArray items = new JSONObject(content).getJSONArray("items");
            // Order of the items array is kept, so list positions follow the response.
            for (int i = 0; i < items.length(); i++) {
                JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
                Youtubes yt = new Youtubes();
                yt.setTitle(snippet.getString("title"));
                yt.setImage(snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url"));
                yt.setVideoId(snippet.getJSONObject("resourceId").getString("videoId"));
                itemList.add(yt);
            }
        } catch (Exception e) {
            // reponse mal formee : aucune video
            itemList.clear();
        }
        return itemList;
    }
}
