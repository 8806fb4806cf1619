#!/usr/bin/env bash
# Resource build, run by Maven in generate-sources: unpacks the AARs (their classes into target/classes),
# compiles their res and src/main/res with aapt2, links them against Debian's framework-res.apk, writes the
# R classes and the test_config.properties through which Robolectric finds the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/res-flat" "$T/classes" "$T/generated-test-config/com/android/tools"
packages=()
flats=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir.tmp"
    for jar in "$dir.tmp"/classes.jar "$dir.tmp"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true; fi
    done
    mv "$dir.tmp" "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$T/res-flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$T/res-flat/$name.zip"
    flats+=(-R "$T/res-flat/$name.zip")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
rm -f "$T/res-flat/app.zip"
aapt2 compile --dir src/main/res -o "$T/res-flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$T/r.tmp" && mkdir -p "$T/r.tmp"
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest src/main/AndroidManifest.xml \
  "${flats[@]}" "$T/res-flat/app.zip" --auto-add-overlay \
  --java "$T/r.tmp" --extra-packages "$extra"
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources" && mv "$T/r.tmp" "$T/generated-sources/r"
cat > "$T/generated-test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zhuiji.position
PROPS
