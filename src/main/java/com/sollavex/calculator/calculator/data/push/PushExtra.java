/*
 * A plain holder for seven text values carried with a push message: type, icon, link, style,
 * version code, title and content. Each has a getter and setter that only store or return the
 * field, with no checks, so any of them may be null. toString prints every field in declaration
 * order for logging.
 */
package com.sollavex.calculator.calculator.data.push;

public class PushExtra {
    private String type;
    private String icon;
    private String link;
    private String style;
    /**
     * Kept as a String rather than a number, so callers must parse it themselves before any
     * numeric comparison.
     */
    private String versioncode;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // String concatenation writes unset fields as the text null, so an empty holder still
        // prints all seven labels.
        return "FirebasePushExtra{" +
                "type='" + type + '\'' +
                ", icon='" + icon + '\'' +
                ", link='" + link + '\'' +
                ", style='" + style + '\'' +
                ", versioncode='" + versioncode + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
