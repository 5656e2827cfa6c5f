// Stand-in for the Domob SDK's DomobAdView: a plain view that names the network; it fetches no ad.
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class DomobAdView extends TextView {

    public DomobAdView(Context context) {
        super(context);
        setText("Domob banner (stand-in)");
        setBackgroundColor(Color.rgb(0xB3, 0xE5, 0xFC));
        setTextColor(Color.BLACK);
    }

    public void setRequestInterval(int seconds) {
        setContentDescription("Domob banner, every " + seconds + " s");
    }
}
