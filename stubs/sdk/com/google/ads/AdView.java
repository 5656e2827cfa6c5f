// Stand-in for the AdMob SDK's AdView: a plain banner-sized view that names the network; it
// fetches no ad.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Activity activity, AdSize size, String publisherId) {
        super(activity);
        setText("AdMob banner (stand-in)");
        setBackgroundColor(Color.rgb(0xFF, 0xF5, 0x9D));
        setTextColor(Color.BLACK);
        setWidth((int) (size.width * activity.getResources().getDisplayMetrics().density));
        setHeight((int) (size.height * activity.getResources().getDisplayMetrics().density));
    }

    /**
     * Ignores the request; the AdMob SDK's loadAd uses it to fetch an ad.
     */
    public void loadAd(AdRequest request) {
        setContentDescription("AdMob banner loaded");
    }
}
