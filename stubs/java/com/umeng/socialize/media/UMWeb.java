// Stand-in for the Umeng share SDK (com.umeng.socialize), a share service no registry serves: a
// shared link with its title, description and thumbnail.
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public UMWeb setTitle(String title) {
        this.title = title;
        return this;
    }

    public UMWeb setDescription(String description) {
        this.description = description;
        return this;
    }

    public UMWeb setThumb(UMImage thumb) {
        this.thumb = thumb;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public UMImage getThumb() {
        return thumb;
    }
}
