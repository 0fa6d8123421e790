#!/bin/bash
# Unpacks the AAR dependencies, runs aapt for R and the resource table, and writes Robolectric's
# test_config.properties. Called by Maven in generate-sources (see pom.xml).
set -e
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/assets
args=(); pkgs=()
for a in $T/aar/*.aar; do
  d=$T/aar/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
for a in $T/aar-test/*.aar; do
  [ -f "$a" ] || continue
  unzip -qo -p "$a" classes.jar > $T/tmp.jar && unzip -qo $T/tmp.jar -d $T/test-classes -x 'META-INF/*'
done
rm -f $T/tmp.jar
# The font that the Tianyu SDK (PrinterHelper) loads under this name: GNU Unifont (fonts-unifont).
cp /usr/share/fonts/opentype/unifont/unifont.otf $T/assets/Unifont.ttf
# R for the first commit's vendor design-library fragments that are in the build (README).
pkgs+=(com.fenvevo.designlib.circuitui com.fenvevo.base.common)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.ap_ -A $T/assets
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=cz.calnora.elio.vrpdriver
P
