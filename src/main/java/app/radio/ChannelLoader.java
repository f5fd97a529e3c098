/*
 * Reads a per-region asset, decrypts it with DES into memory, parses the result as a UTF-8 JSON
 * array and turns each object into a Station. parseChannel packs titles, a single frequency and
 * the description into up to three display lines, then copies id, language, group, first website
 * and first stream. resolveMetadataUrl derives a metadata address from the stream type. Any
 * failure during loading is printed, and the stations parsed so far are returned.
 */
package app.radio;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelLoader extends StationSource {

    private Storage assets;
    private String region;

    public ChannelLoader(Storage assets, String region) {
        defaultCountry = "150101";
        this.assets = assets;
        this.region = region;
    }

    @Override
    public List<Station> loadStations() {
        List<Station> stations = new ArrayList<Station>();

        try {
            // For region "x" the asset opened is "data/x-chn".
            InputStream encrypted = assets.openStream("data/" + region + "-chn");
            ByteArrayOutputStream to = new ByteArrayOutputStream();
            Crypto.decryptDes("sqgy", encrypted, to);

            byte[] json = to.toByteArray();
            JSONArray array = new JSONArray(new String(json, "UTF-8"));
            for (int index = 0; index < array.length(); index++) {
                // parseChannel throws when "id" or "streams" is missing, which ends the loop and
                // drops every later entry.
                Station station = parseChannel(array.getJSONObject(index));
                stations.add(station);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stations;
    }

    private Station parseChannel(JSONObject jo) throws JSONException {
        Station s = new Station();

        String title1 = optString(jo, "title1");
        String title1Loc = optString(jo, "title1Loc");
        String title2 = optString(jo, "title2");
        String title2Loc = optString(jo, "title2Loc");

        String desc = optString(jo, "desc");
        String descLoc = optString(jo, "descLoc");

        String freq = null;
        if (jo.has("freqs")) {
            JSONArray freqs = jo.getJSONArray("freqs");
            // A frequency is shown only when there is exactly one entry; zero or several leave
            // freq null.
            if (freqs != null && freqs.length() == 1) {
                JSONObject jf = freqs.getJSONObject(0);
                String frequency = optString(jf, "freq") ;
                if (frequency != null) {
                    // "a702" becomes "AM 702", "98" becomes "98.0" and "98.7" stays as is; the
                    // first city is then put in front, giving for example "C 98.0".
                    if (frequency.startsWith("a")) {
                        frequency = "AM " + frequency.substring(1);
                    } else if (!frequency.contains(".")) {
                        frequency += ".0";
                    }
                    String city = jf.getJSONArray("cities").getString(0);
                    freq = city + " " + frequency;
                }
            }
        }

        // Pack titles, frequency and description into up to three display lines
        String[] texts = { "", "", "" };
        int t = 0;
        texts[t] = title1;
        // If title1, a space and its local form together exceed 16 characters, the local form
        // moves to the second line; otherwise it shares the first line.
        if (title1Loc != null) {
            String bundle = title1 + " " + title1Loc;
            if (bundle.length() > 16) {
                texts[++t] = title1Loc;
            } else {
                texts[t] += " " + title1Loc;
            }

        }
        // Moves past the title line or lines, so t is 1 or 2 here.
        t++;
        if (title2Loc != null) {
            texts[t] = title2Loc + " ";
            ++t;
        }
        // Each later item fills the next free line, and once all three are used the rest are
        // dropped.
        if (t < texts.length && title2 != null) {
            texts[t] = title2;
            ++t;
        }
        if (t < texts.length && freq != null) {
            texts[t] = freq;
            ++t;
        }
        if (t < texts.length) {
            if (descLoc != null) {
                texts[t] = descLoc + " ";
            }
            if (desc != null) {
                // The description stays on the current line only while that line is shorter than
                // 16 characters; otherwise it moves down a line, or is lost if no line is left.
                if (texts[t].length() < 16) {
                    texts[t] += desc;
                } else {
                    ++t;
                    if (t < texts.length) {
                        texts[t] = desc;
                    }
                }
            }
        }
        s.id = jo.getString("id");
        s.title = title1;
        s.name = texts[0];
        // Unused lines stay empty strings, so the description can be just a newline.
        s.description = texts[1] + "\n" + texts[2];
        s.language = optString(jo, "lang");
        s.group = optString(jo, "group");
        if (jo.has("webs")) {
            JSONObject web = jo.getJSONArray("webs").getJSONObject(0);
            s.website = optString(web, "url");
        }
        JSONObject jstream = jo.getJSONArray("streams").getJSONObject(0);
        s.streamUrl = optString(jstream, "url");

        String bandType = optString(jstream, "type");
        if (bandType != null) {
            s.metadataUrl = resolveMetadataUrl(bandType, s.streamUrl);
            // The stream type is kept only when a metadata URL was found, so unknown types leave
            // both fields null.
            if (s.metadataUrl != null) {
                s.streamType = bandType;
            }
        }
        return s;
    }

    private String resolveMetadataUrl(String bandType, String url) {
        try {
            URL streamUrl = new URL(url);
            if (bandType.equals("shoutcast")) {
                // A URL with no explicit port reports -1, so the protocol's default port is used.
                int port = streamUrl.getPort() == -1 ? streamUrl.getDefaultPort() : streamUrl.getPort();
                return streamUrl.getProtocol() + "://" + streamUrl.getHost() + ":" + port;
            } else if (bandType.equals("icecast2")) {
                return url;
            } else if (bandType.equals("radioactive")) {
                String path = streamUrl.getPath();
                // Path "/a_b" gives the query value "a-b"; a path of "/" or an empty one yields
                // null.
                if (path != null && path.length() > 1) {
                    path = "http://meta.radioactive.sg/index.php?m="
                            + path.substring(1).replace('_', '-');
                    return path;
                }
            }
        } catch (Exception e) {
            // invalid stream URL
        }
        return null;
    }

    private String optString(JSONObject jo, String key) {
        try {
            // Returns null when the key is missing, holds JSON null, or cannot be read as a
            // string.
            if (jo.has(key) && !jo.isNull(key)) {
                return jo.getString(key);
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }
}
