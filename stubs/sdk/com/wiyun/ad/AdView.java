// Stand-in for the WiYun SDK's AdView: a plain view that names the network; it fetches no ad.
package com.wiyun.ad;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {

    private String resId;

    public AdView(Context context) {
        super(context);
        setText("WiYun banner (stand-in)");
        setBackgroundColor(Color.rgb(0xC8, 0xE6, 0xC9));
        setTextColor(Color.BLACK);
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setGoneIfFail(boolean goneIfFail) {
        setTag(goneIfFail);
    }

    public void setRefreshInterval(int seconds) {
        setContentDescription("WiYun banner, every " + seconds + " s");
    }

    public void requestAd() {
        setText("WiYun banner (stand-in) " + resId);
    }
}
