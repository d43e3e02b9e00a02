#!/usr/bin/env bash
# Android part of the Maven build: unpacks each AAR on the class path (classes into the class
# folders, res/ merged) and runs Debian's aapt for R (final ids) and the resource package that
# Robolectric loads. Argument: the build folder.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1
aars=$out/aars; gen=$out/generated-sources/r
mkdir -p "$aars" "$gen" "$out/classes" "$out/test-classes/com/android/tools"
res=(); pkgs=()
for f in $(tr ':' '\n' < "$out/classpath.txt" | grep '\.aar$'); do
  d=$aars/$(basename "$f" .aar)
  dest=$out/classes; case "$f" in */androidx/test/*) dest=$out/test-classes ;; esac
  if [ ! -e "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && { unzip -qo "$j" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; }; done
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$gen" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$(readlink -f "$out/resources.ap_")
android_merged_manifest=$(readlink -f src/main/AndroidManifest.xml)
android_custom_package=com.ixranix
P
