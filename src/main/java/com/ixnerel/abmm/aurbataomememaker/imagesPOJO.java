package com.ixnerel.abmm.aurbataomememaker;

/**
 * One meme image of a list: the address that Glide loads and the editor receives as "imgURL".
 */
public class imagesPOJO {
    String url;

    public imagesPOJO(String url) {
        this.url = url;
    }

    public String geturl() {
        return url;
    }
}
