package tv.pelbevex.migu.newappui.entity;

import tv.pelbevex.migu.webservice.entry.BaseEntry;

/**
 * A picture of the splash or the play logo.
 */
public class SplashPicture extends BaseEntry {
    public String imageUrl;
}
