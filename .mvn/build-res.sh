#!/bin/bash
# Puts AAR classes into target/classes, links resources with aapt (R.java + resource APK), writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
B=$PWD; T=$B/target; rm -rf "$T/classes" "$T/kotlin-classes" "$T/kapt-classes"
mkdir -p "$T/objectbox-models" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
K=$T/kext; [ "$K/android-extensions.jar" -nt "$K/kotlin-android-extensions.jar" ] ||
  java -cp "$K/asm.jar:$K/asm-commons.jar:$K/asm-tree.jar" "$B/.mvn/Unshade.java" "$K/kotlin-android-extensions.jar" "$K/android-extensions.jar"
RES=(-S "$B/src/main/res"); PKGS="com.mobile.base:com.wy.kwfp_ffafndhh"
for f in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  [ "$d/AndroidManifest.xml" -nt "$f" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; touch "$d/AndroidManifest.xml"; }
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$T/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    case ":$PKGS:" in *":$p:"*) ;; *) PKGS="$PKGS:$p";; esac
  fi
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$B/src/main/AndroidManifest.xml" "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$PKGS" \
  -J "$T/generated-sources/r" -F "$T/app.ap_"
A=$B/src/main/assets; [ -d "$A" ] || { A=$T/assets; mkdir -p "$A"; }
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$A
android_resource_apk=$T/app.ap_
android_custom_package=com.wy.ftfx_xatrjych
P
