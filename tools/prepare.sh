#!/usr/bin/env bash
# Build step (called by the pom in generate-sources): unpacks the AARs onto the class path and runs aapt over the
# app's and the AARs' resources and assets.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$1; shift

mkdir -p "$t/classes" "$t/aar-x" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res_args=() ; pkgs=() ; asset_args=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    d=$t/aar-x/$name
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" 
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" ; done
    fi
    [ -n "$(find "$d/assets" -type f 2>/dev/null)" ] && asset_args+=(-A "$d/assets")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res_args+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/travel.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/travel.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.quaratia.vv.travel
PROPS
