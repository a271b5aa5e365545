/*
 * Mutable payment-channel bean with an id, name, icon and selection flag. name and icon start as
 * empty strings rather than null, and select starts false.
 */
package com.mobile.ftfx_xatrjych.data.bean;

/**
 * 支付渠道; select marks the channel chosen in the pay dialog.
 */
public class PayChannelBean {
    private int id;
    private String name = "";
    private String icon = "";
    private boolean select;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getIcon() { return icon; }

    public void setIcon(String icon) { this.icon = icon; }

    public boolean isSelect() { return select; }

    public void setSelect(boolean select) { this.select = select; }
}
