#!/usr/bin/env bash
# Android resources for the Maven build (aapt v1, Debian): unpacks the AARs (classes into
# target/classes), compiles src/main/res with their resources into target/resources.ap_ and the
# app's R, writes one R per library package with that library's R.txt fields, and points
# Robolectric at the manifest and resources.
set -euo pipefail
cd "$(dirname "$0")/.."
APP=com.meldavia.buildmeup
T=target/android
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T"
mkdir -p "$T/aar" "$T/gen" "$T/extra/res/values" target/classes target/test-classes/com/android/tools

# The API-29 framework lacks android:attr/lStar (used by androidx core): a tiny extra 'android'
# package declares it with its API-35 id, so ids stay right under SDK 35.
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$T/extra/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$T/extra/res/values/values.xml"
aapt package -f -x -M "$T/extra/AndroidManifest.xml" -S "$T/extra/res" -I "$FW" -F "$T/extra.apk"

res=()
for aar in target/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes -x "META-INF/*" > /dev/null; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 refuses <id name="x"/> and a format on a re-declared android: attr
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    res+=(-S "$d/res")
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" -I "$T/extra.apk" \
  -S src/main/res "${res[@]}" -J "$T/gen" -F target/resources.ap_

# One R per library package, its fields taken from the app's R
for d in "$T"/aar/*; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ "$pkg" != "$APP" ] && cat "$d/R.txt" >> "$T/rtxt-$pkg"
done
# type and name of each field of the app's R (a library's R.txt may name resources it no longer has)
awk '/public static final class/ { type = $5 }
  match($0, /public static final int(\[\])? [A-Za-z0-9_]+/) { n = split(substr($0, RSTART, RLENGTH), w, " "); print type, w[n] }' \
  "$T/gen/${APP//.//}/R.java" > "$T/app-fields"
for f in "$T"/rtxt-*; do
  pkg=${f##*/rtxt-}
  out="$T/gen/${pkg//.//}/R.java"
  mkdir -p "$(dirname "$out")"
  awk '{print $2, $3, $1}' "$f" | sort -u | awk -v pkg="$pkg" -v app="$APP" '
    FILENAME != "-" { have[$1 " " $2] = 1; next }
    !(($1 " " $2) in have) { next }
    !started { print "package " pkg ";\npublic final class R {"; started = 1 }
    $1 != type { if (type != "") print "  }"; type = $1; print "  public static final class " type " {" }
    { print "    public static final " $3 " " $2 " = " app ".R." type "." $2 ";" }
    END { if (type != "") print "  }"; print "}" }' "$T/app-fields" - > "$out"
done

cat > target/test-classes/com/android/tools/test_config.properties <<X
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=$APP
X
