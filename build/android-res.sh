#!/usr/bin/env bash
# Runs in generate-sources. Input: target/aars/*.aar (copied there by maven-dependency-plugin).
# 1. unzips every AAR; its classes.jar and libs/*.jar go into target/classes (= on every class path)
# 2. rewrites what aapt 1 + API-29 framework-res cannot read (build/fix-res.py)
# 3. aapt: R.java for the app, the app's second package and every AAR package + target/resources.ap_;
#    each library's R is then cut down to its R.txt (build/filter-r.py)
# 4. writes com/android/tools/test_config.properties so Robolectric loads resources.ap_
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target; FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.cyterio.inspectionkit; EXTRA_APP_PKGS=com.prilevio.car
rm -rf "$T/aar" "$T/generated-sources/r"; mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
pkgs=($EXTRA_APP_PKGS); res=()
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    python3 build/fix-res.py "$d/res"
    res+=(-S "$d/res")
  fi
done
rm -rf "$T/classes/module-info.class" "$T/classes/META-INF/versions" "$T/classes/META-INF/MANIFEST.MF"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I "$FW" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
python3 build/filter-r.py "$T" $APP_PKG $EXTRA_APP_PKGS
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
