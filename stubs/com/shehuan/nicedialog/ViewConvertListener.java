// Replacement for NiceDialog's ViewConvertListener (not served): fills the dialog's views.
package com.shehuan.nicedialog;

public abstract class ViewConvertListener {
    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
