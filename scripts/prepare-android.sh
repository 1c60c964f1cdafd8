#!/usr/bin/env bash
# Unpacks the support library AARs and ViewPagerIndicator's apklib, then makes R and the resource
# package with Debian's aapt. Run by Maven in generate-sources (see pom.xml).
set -euo pipefail
t=target
rm -rf "$t/unpacked" "$t/generated-sources/r" "$t/generated-sources/viewpagerindicator"
mkdir -p "$t/unpacked" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/generated-sources/viewpagerindicator"

res_args=(-S src/main/res)
packages=()
for aar in "$t"/aars/*.aar; do
    d="$t/unpacked/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in "$t"/test-aars/*.aar; do
    [ -e "$aar" ] || continue
    d="$t/unpacked/test-$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/test-classes" -x 'META-INF/*'
done
# ViewPagerIndicator: only the circle indicator and its interface, compiled from the apklib source.
for lib in "$t"/apklibs/*.apklib; do
    d="$t/unpacked/$(basename "$lib" .apklib)"
    unzip -q -o "$lib" -d "$d"
    for f in CirclePageIndicator PageIndicator; do
        src=$(find "$d/src" -name "$f.java" | head -1)
        mkdir -p "$t/generated-sources/viewpagerindicator/com/viewpagerindicator"
        cp "$src" "$t/generated-sources/viewpagerindicator/com/viewpagerindicator/"
    done
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
# The project keeps its own Manifest.java (the C2D_MESSAGE permission); drop aapt's copy of it.
rm -f "$t/generated-sources/r/com/rennetec/bigdiscounts/Manifest.java"
