/*
 * A serializable record of one YouTube video: its title, high-quality thumbnail URL and video id,
 * as filled in by the JSON parser. Being serializable, it can be handed to the player screen as an
 * intent extra. All fields default to empty strings.
 */
package com.caldania.abangui.com.model;

import java.io.Serializable;

/**
 * Une video de la reponse YouTube : titre, image et identifiant de la video.
 */
public class Youtubes implements Serializable {

    private String title = "";
    private String image = "";
    private String videoId = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
