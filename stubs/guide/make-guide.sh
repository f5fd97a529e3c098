#!/bin/sh
# Builds src/main/assets/data/<cty>-chn-<version> from each stubs/guide/<cty>-chn.json (stand-in
# data; run from the project root). {server} becomes http://127.0.0.1:<port> (port: stubs/station-server/port).
# The JSON is written in the syntax the app's guide reader (NodeUtils.parse) takes: name="value"
# pairs, {} and [], no separators; then gzip, then DES through the app's own Crypto.desCipher with
# the key AppInfo.getDefault().
set -e
T=$(mktemp -d); mkdir -p src/main/assets/data
javac -d $T src/main/java/app/radio/Crypto.java src/main/java/app/radio/AppInfo.java
for G in stubs/guide/*-chn.json; do
python3 - "$(cat stubs/station-server/port)" "$G" > $T/guide.txt <<'PY'
import json, sys
def w(v):
    if isinstance(v, dict): return "{" + "".join(k + "=" + w(x) for k, x in v.items()) + "}"
    if isinstance(v, list): return "[" + "".join(w(x) for x in v) + "]"
    s = str(v).replace("\\", "\\\\").replace('"', '\\"').replace("\n", "\\n")
    return '"' + "".join(c if ord(c) < 128 else "\\u%04x" % ord(c) for c in s) + '"'
text = open(sys.argv[2], encoding="utf-8").read()
sys.stdout.write(w(json.loads(text.replace("{server}", "http://127.0.0.1:" + sys.argv[1]))))
PY
jshell --class-path $T -R-Dguide=$T/guide.txt -R-Dcty=$(basename $G -chn.json) - <<'JSH'
import java.nio.file.*;
String text = Files.readString(Path.of(System.getProperty("guide")));
String version = text.replaceAll("(?s).*version=\"([^\"]+)\".*", "$1");
ByteArrayOutputStream gz = new ByteArrayOutputStream();
try (var z = new java.util.zip.GZIPOutputStream(gz)) { z.write(text.getBytes("UTF-8")); }
var des = Class.forName("app.radio.Crypto").getDeclaredMethod("desCipher", String.class, int.class, InputStream.class, OutputStream.class);
des.setAccessible(true);
String key = (String) Class.forName("app.radio.AppInfo").getMethod("getDefault").invoke(null);
Path out = Path.of("src/main/assets/data/" + System.getProperty("cty") + "-chn-" + version);
des.invoke(null, key, javax.crypto.Cipher.ENCRYPT_MODE, new ByteArrayInputStream(gz.toByteArray()), Files.newOutputStream(out));
System.out.println("wrote " + out);
/exit
JSH
done
rm -rf $T
