// Stand-in for the maker's catalogue server (box.example) and icon host (icons.example): a small
// HTTP server on a loopback port that computes each reply from stubs/catalogue/catalogue.json and
// serves the icons of stubs/catalogue/icons. The app reaches it through the JVM's proxy setting.
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogueServer {

    private static final Pattern SETTING = Pattern.compile("/Api/getsetting/lang/([^/]+)/?");
    private static final Pattern LASTUPDATE = Pattern.compile("/Api/androidLastupdate/lang/([^/]+)/?");
    private static final Pattern APP = Pattern.compile("/Api/androidApp/id/(\\d+)/?");
    private static final Pattern VERSION = Pattern.compile("/Api/getVersion/lang/([^/]+)/app_key/([^/]+)/?");
    private static final Pattern AD = Pattern.compile("/Api/checkad/app_key/([^/]+)/ad_date/(\\d+)/?");
    private static final Pattern ICON = Pattern.compile("//?Public/Android/([^/]+)");

    private final JSONObject catalogue;
    private final File iconDir;
    private HttpServer server;

    public CatalogueServer(File dataFile, File iconDir) throws IOException, JSONException {
        this.catalogue = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        this.iconDir = iconDir;
    }

    /** The catalogue of this checkout, run from the project's root. */
    public static CatalogueServer fromProject() throws IOException, JSONException {
        return new CatalogueServer(new File("stubs/catalogue/catalogue.json"), new File("stubs/catalogue/icons"));
    }

    /** Starts on a free loopback port and points the JVM's HTTP proxy at it. */
    public CatalogueServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getRawPath();
            String query = uri.getQuery();
            Matcher icon = ICON.matcher(path);
            if (icon.matches()) {
                File file = new File(iconDir, icon.group(1));
                if (icon.group(1).startsWith(".") || !file.isFile()) {
                    send(exchange, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            String reply = path.endsWith("/admin.php") && query != null && query.startsWith("s=")
                    ? reply(query.substring(2)) : null;
            if (reply == null) {
                send(exchange, 404, "text/plain", "unknown path".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The reply to one admin.php?s= path, or null for a path the server does not know. */
    String reply(String api) throws JSONException {
        JSONArray apps = catalogue.getJSONArray("apps");
        Matcher m;
        if ((m = SETTING.matcher(api)).matches()) {
            long newest = 0;
            for (JSONObject app : appsOf(apps, m.group(1))) {
                newest = Math.max(newest, app.getLong("lastupdate"));
            }
            return new JSONObject().put("lastUpdate", newest).toString();
        }
        if ((m = LASTUPDATE.matcher(api)).matches()) {
            JSONArray list = new JSONArray();
            for (JSONObject app : appsOf(apps, m.group(1))) {
                list.put(new JSONObject().put("appID", app.getInt("appID")).put("lastupdate", app.getLong("lastupdate")));
            }
            return list.toString();
        }
        if ((m = APP.matcher(api)).matches()) {
            for (int i = 0; i < apps.length(); i++) {
                if (apps.getJSONObject(i).getInt("appID") == Integer.parseInt(m.group(1))) {
                    return apps.getJSONObject(i).toString();
                }
            }
            return null;
        }
        if ((m = VERSION.matcher(api)).matches()) {
            String version = "";
            for (JSONObject app : appsOf(apps, m.group(1))) {
                if (app.getString("appKey").equals(m.group(2))) {
                    version = app.getString("appVersion");
                }
            }
            return new JSONObject().put("appVersion", version).toString();
        }
        if (AD.matcher(api).matches()) {
            return catalogue.getJSONArray("ads").toString();
        }
        return null;
    }

    private static List<JSONObject> appsOf(JSONArray apps, String lang) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < apps.length(); i++) {
            if (apps.getJSONObject(i).getString("appLanguage").equals(lang)) {
                list.add(apps.getJSONObject(i));
            }
        }
        return list;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
