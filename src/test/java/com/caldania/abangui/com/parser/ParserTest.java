package com.caldania.abangui.com.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.model.Youtubes;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import site.StandInSite;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    @Test
    public void xmlParserReadsEveryFieldOfEachItem() {
        // The first item fills every field and pads its title with spaces, which are expected to
        // be trimmed; the second item has only a title.
        List<News> items = xmlParser.parserItem("<rss><channel><title>Site</title><item><title> Un </title>"
                + "<link>http://l/1</link><description>D</description><photo>http://p/1.png</photo>"
                + "<profession>Chanteur</profession><deathDate>1 mai 2026</deathDate></item>"
                + "<item><title>Deux</title></item></channel></rss>");
        assertEquals(2, items.size());
        News first = items.get(0);
        assertEquals("Un", first.getTitle());
        assertEquals("http://l/1", first.getLink());
        assertEquals("D", first.getDescription());
        assertEquals("http://p/1.png", first.getPhoto());
        assertEquals("Chanteur", first.getProfession());
        assertEquals("1 mai 2026", first.getDeathDate());
        // An element missing from an item is expected to read as an empty string, not null.
        assertEquals("", items.get(1).getProfession());
    }

    @Test
    public void xmlParserGivesAnEmptyListForNoEmptyOrBrokenFeed() {
        assertTrue(xmlParser.parserItem(null).isEmpty());
        assertTrue(xmlParser.parserItem("").isEmpty());
        // A document cut off mid-item gives no items at all, even though its first item is
        // complete.
        assertTrue(xmlParser.parserItem("<rss><item><title>Un</title></item><item><title>Deux").isEmpty());
    }

    @Test
    public void siteFeedInWindows1252KeepsItsAccents() throws Exception {
        StandInSite.start();
        List<News> items = xmlParser.parserItem(HttpManager.getData(Defines.getUrlOfTitle("À la une"), 0));
        assertEquals("Le marché central rénové ouvre ses portes", items.get(0).getTitle());
        assertEquals("Le président de l'association a salué une carrière exemplaire.", items.get(1).getDescription());
    }

    @Test
    public void jsonParserReadsTitleThumbnailAndVideoId() throws Exception {
        StandInSite.start();
        List<Youtubes> items = jsonParser.parserItem(HttpManager.getData(Defines.getUrlOfTitle("YouTube"), 1));
        assertEquals(3, items.size());
        assertEquals("Danse traditionnelle à Bangui", items.get(0).getTitle());
        assertEquals("http://localhost:8089/images/photo1.png", items.get(0).getImage());
        assertEquals("vid00000001", items.get(0).getVideoId());
    }

    @Test
    public void jsonParserGivesAnEmptyListForNoEmptyOrBrokenAnswer() {
        assertTrue(jsonParser.parserItem(null).isEmpty());
        assertTrue(jsonParser.parserItem("{}").isEmpty());
        // An item whose snippet has only a title, with no thumbnail or video id, is expected to
        // give an empty list.
        assertTrue(jsonParser.parserItem("{\"items\":[{\"snippet\":{\"title\":\"x\"}}]}").isEmpty());
        assertTrue(jsonParser.parserItem("{\"items\":[").isEmpty());
    }
}
