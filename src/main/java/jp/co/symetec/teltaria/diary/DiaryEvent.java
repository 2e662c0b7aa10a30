/*
 * Holds one diary event: a link and title, the start date that DiaryBaseFragment compares to pick
 * the newest event, an end date, and banner fields.
 */
package jp.co.symetec.teltaria.diary;

import java.io.Serializable;
import java.util.Date;

public class DiaryEvent implements Serializable {

    public String url;
    public String title;
    public Date eventDate;
    private Date endDate;
    String bannerUrl;
    private String bannerTitle;
    private String bannerImage;
    private String bannerLink;
    String bannerSubtitle;

    public DiaryEvent(String url, String title, Date from, Date until, String bUrl, String bTitle, String bImage, String bLink, String bSubtext) {
        this.url = url;
        this.title = title;
        this.eventDate = from;
        this.endDate = until;
        this.bannerUrl = bUrl;
        this.bannerTitle = bTitle;
        this.bannerImage = bImage;
        this.bannerLink = bLink;
        this.bannerSubtitle = bSubtext;
    }

    /**
     * True only when banner url, title and image are all non-null; the banner link and subtitle
     * are not checked.
     */
    boolean isComplete() {
        return bannerUrl != null && bannerTitle != null && bannerImage != null;
    }

}
