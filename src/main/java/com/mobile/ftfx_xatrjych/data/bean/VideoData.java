package com.mobile.ftfx_xatrjych.data.bean;

/**
 * 剧集: one episode of a source. Kotlin reads both the field select and isSelect/setSelect.
 */
public class VideoData {
    private String text = "";
    private String play_url = "";
    public boolean select;
    private boolean downloan;

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public String getPlay_url() { return play_url; }

    public void setPlay_url(String play_url) { this.play_url = play_url; }

    public boolean isSelect() { return select; }

    public void setSelect(boolean select) { this.select = select; }

    /** Whether the episode is in the download list. */
    public boolean isDownloan() { return downloan; }

    public void setDownloan(boolean downloan) { this.downloan = downloan; }
}
