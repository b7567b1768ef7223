#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin copied to
# target/aars (their classes into the class output folders, their res folders for aapt), then has
# Debian's aapt make R for the app and each library package, and the resource apk that Robolectric
# reads (named in src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
framework=/usr/share/android-framework-res/framework-res.apk
res=()
unpack() { # folder of AARs, class output folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=target/aar/$(basename "$aar" .aar)
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$2"
        fi
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res+=(-S "$dir/res")
        fi
    done
}
unpack target/aars/main target/classes
unpack target/aars/test target/test-classes
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$framework" \
    --extra-packages android.support.design:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.mediacompat:android.support.transition:android.support.compat:android.support.v7.cardview:com.google.android.gms.common \
    -J target/generated-sources/r -F target/resources.ap_
