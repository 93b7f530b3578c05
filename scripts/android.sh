#!/usr/bin/env bash
# Unpacks the AARs and the PullToRefresh apklib, compiles the resources with Debian's aapt into
# R.java (final ids) and resources.ap_, and writes Robolectric's test_config.properties.
# Usage: android.sh <project dir> <build dir>
set -euo pipefail
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android.sh: $tool is missing (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
[ -f "$FRAMEWORK" ] || { echo "android.sh: $FRAMEWORK is missing (apt-get install android-framework-res)" >&2; exit 1; }
BASE=$(cd "$1" && pwd); mkdir -p "$2"; T=$(cd "$2" && pwd)
MANIFEST=$BASE/src/main/AndroidManifest.xml; RES=$BASE/src/main/res; ASSETS=$BASE/src/main/assets
GEN=$T/generated-sources/r; APK=$T/resources.ap_; CONF=$T/classes/com/android/tools
unpack() {  # <dir of .aar> <dir to unzip each into> <classes dir>
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$2/$(basename "$aar" .aar)
    if [ "$d/.done" -nt "$aar" ]; then continue; fi
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      if unzip -Z1 "$jar" 'META-INF/*' >/dev/null 2>&1; then
        unzip -qq -o "$jar" -d "$3" -x 'META-INF/*' || [ $? -eq 11 ]
      else unzip -qq -o "$jar" -d "$3"; fi
    done
    touch "$d/.done"
  done
}
unpack "$T/aar/main" "$T/aars" "$T/classes"
unpack "$T/aar/test" "$T/test-aars" "$T/test-classes"
# PullToRefresh: sources and res, compiled with the app's
PTR=$T/apklibs/pulltorefresh
for lib in "$T"/apklib/*.apklib; do
  [ -e "$lib" ] || continue
  if [ ! "$PTR/.done" -nt "$lib" ]; then
    rm -rf "$PTR"; mkdir -p "$PTR"; unzip -q -o "$lib" -d "$PTR"; touch "$PTR/.done"
  fi
done
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
PKG=$(pkg_of "$MANIFEST"); S=(-S "$RES"); P=()
for d in "$T"/aars/*/ "$PTR/"; do d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] || [ "$d" = "$PTR" ]; then P+=("$(pkg_of "$d/AndroidManifest.xml")"); fi
done
EXTRA=$(printf '%s\n' "${P[@]}" | grep -vx "$PKG" | sort -u | paste -sd: -)
A=(); if [ -d "$ASSETS" ]; then A=(-A "$ASSETS"); fi
if [ -f "$APK" ] && [ -f "$CONF/test_config.properties" ] && [ -z "$(find "$MANIFEST" "$RES" \
     "$T/aars" "$PTR" "$0" ${A[@]+"$ASSETS"} -newer "$APK" -print -quit)" ]; then exit 0; fi
rm -rf "$GEN" "$APK"; mkdir -p "$GEN" "$CONF"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${S[@]}" ${A[@]+"${A[@]}"} \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$EXTRA" -F "$APK"
if [ -f "$BASE/src/main/java/${PKG//.//}/Manifest.java" ]; then rm -f "$GEN/${PKG//.//}/Manifest.java"; fi
cat > "$CONF/test_config.properties" <<EOT
android_merged_manifest=$MANIFEST
android_merged_assets=$ASSETS
android_resource_apk=$APK
android_custom_package=$PKG
EOT
