// Stand-in for the Adlantis SDK's AdlantisView: a plain view that names the network; it fetches
// no ad.
package jp.Adlantis.Android;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdlantisView extends TextView {

    public AdlantisView(Context context) {
        super(context);
        setText("Adlantis banner (stand-in)");
        setBackgroundColor(Color.rgb(0xF8, 0xBB, 0xD0));
        setTextColor(Color.BLACK);
    }

    public void setPublisherID(String id) {
        setContentDescription("Adlantis banner for " + id);
    }
}
