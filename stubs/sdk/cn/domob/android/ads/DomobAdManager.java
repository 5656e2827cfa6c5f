// Stand-in for the Domob SDK's DomobAdManager: keeps the publisher id the app sets.
package cn.domob.android.ads;

public class DomobAdManager {

    static String publisherId;

    public static void setPublisherId(String id) {
        publisherId = id;
    }
}
