package com.velrovik.ldzp.view;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link span (for example "tel:...") that opens its URL on tap but is drawn without an underline.
 */
public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
