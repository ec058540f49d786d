/*
 * A plain serializable record of one article from the XML feed, filled field by field through its
 * setters by the XML parser. Being Serializable, a News or a list of them can travel in intent
 * extras and be saved as bytes in preferences. Every field starts as an empty string, so a tag
 * missing from a feed item leaves that field empty rather than null.
 */
package com.caldania.abangui.com.model;

import java.io.Serializable;

/**
 * Un article du flux XML : titre, lien, description, photo, profession et date de deces.
 */
public class News implements Serializable {

    /**
     * The empty defaults keep the getters non-null for fields the feed did not supply, unless a
     * setter is later given null.
     */
    private String title = "";
    private String link = "";
    private String description = "";
    private String photo = "";
    private String profession = "";
    private String deathDate = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getDeathDate() {
        return deathDate;
    }

    public void setDeathDate(String deathDate) {
        this.deathDate = deathDate;
    }
}
