#!/usr/bin/env bash
# Unpack the AARs Maven resolved (class path in target/aar-classpath.txt), then aapt2 (Debian's
# 2.19, package aapt 1:10.0.0): R.java for the app package and every AAR package into
# target/generated-sources/r, and target/app.ap_ (resources.arsc + compiled res + binary manifest)
# for Robolectric. framework-res.apk is API 29; framework resources added since (android:attr/lStar,
# @android:color/system_*) come from a small extra package built from android-all's android.R ids.
# args: <project basedir> <target dir> <java> <framework-res.apk> <android-all.jar> <R packages, colon-separated>
set -euo pipefail
BASE=$1; TARGET=$2; JAVA=$3; FRAMEWORK=$4; ANDROID_ALL=$5; RPKGS=$6
GEN=$TARGET/generated-sources/r
EXT=$TARGET/framework-ext
if [ ! -f "$EXT/framework-ext.apk" ]; then
  rm -rf "$EXT"; mkdir -p "$EXT"
  aapt dump resources "$FRAMEWORK" | grep -oE 'spec resource 0x[0-9a-f]+ android:[a-z]+/[^:]+' \
    | sed -E 's#.* android:##' | sort -u > "$EXT/known.txt"
  "$JAVA" "$BASE/build/FrameworkExt.java" "$ANDROID_ALL" "$EXT/known.txt" "$EXT/res"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$EXT/AndroidManifest.xml"
  aapt2 compile --dir "$EXT/res" -o "$EXT/res.zip"
  aapt2 link -o "$EXT/framework-ext.apk" --manifest "$EXT/AndroidManifest.xml" "$EXT/res.zip"
fi
"$JAVA" "$BASE/build/UnpackAars.java" "$TARGET/aar-classpath.txt" "$TARGET/aar" "$TARGET/classes" > "$TARGET/aar-dirs.txt"
mapfile -t dirs < "$TARGET/aar-dirs.txt"
FLAT=$TARGET/aapt2; mkdir -p "$FLAT"
overlays=()   # lowest priority first: reverse class-path order, app last
pkgs=()   # AARs without R.txt: full R via --extra-packages
librs=()  # AARs with R.txt: small R from their R.txt (LibraryR.java)
for ((i=${#dirs[@]}-1; i>=0; i--)); do
  d=${dirs[$i]}
  if [ -d "$d/res" ]; then
    z=$FLAT/$(basename "$d").zip
    [ -f "$z" ] || { aapt2 compile --dir "$d/res" -o "$z.tmp" && mv "$z.tmp" "$z"; }
    overlays+=(-R "$z")
  fi
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] || continue
  if [ -s "$d/R.txt" ]; then librs+=("$pkg=$d/R.txt"); else pkgs+=("$pkg"); fi
done
rm -f "$FLAT/app.zip"; aapt2 compile --dir "$BASE/src/main/res" -o "$FLAT/app.zip"
extra=$( (printf '%s\n' "${pkgs[@]}"; echo "$RPKGS" | tr : '\n') | grep . | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
aapt2 link -o "$TARGET/app.ap_" -I "$FRAMEWORK" -I "$EXT/framework-ext.apk" --manifest "$BASE/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${overlays[@]}" -R "$FLAT/app.zip" \
  --java "$GEN" --extra-packages "$extra" --output-text-symbols "$TARGET/R.txt"
"$JAVA" "$BASE/build/LibraryR.java" "$TARGET/R.txt" "$GEN" "${librs[@]}"
