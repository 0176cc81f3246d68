#!/bin/bash
# Run by Maven (antrun, generate-sources): unpacks the AndroidX libraries that pom.xml copied into
# target/libs and target/test-libs, puts their classes into the output folders, and has Debian's aapt
# make R.java for the app and every AAR, and the resource package Robolectric loads (target/resources.ap_).
set -eu
cd target
mkdir -p classes test-classes aar generated-sources/r
for f in libs/* test-libs/*; do
  out=classes; [ "${f%%/*}" = test-libs ] && out=test-classes
  case $f in
    *.aar) d=aar/$(basename "$f" .aar); unzip -qo "$f" -d "$d"; unzip -qo "$d/classes.jar" -d $out ;;
    *.jar) unzip -qo "$f" -d $out ;;
  esac
done
# aapt from Android 10 knows neither <id name="x"/> nor android:lStar (API 31).
find aar -path '*/res/values*' -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' -e '/name="android:lStar"/d' {} +
res=() packages=()
for d in aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages "$extra" "${res[@]}"
javac -nowarn -d classes $(find generated-sources/r -name R.java)
