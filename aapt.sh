#!/bin/bash
# Resource step (run by Maven at generate-sources): unpacks the AARs that Maven copied to target/aar
# onto the class path, then has Debian's aapt write R for the app and each AAR, and the resource apk
# (with the assets) that Robolectric reads through com/android/tools/test_config.properties.
set -e
cd target
rm -rf aar-x generated-sources/r && mkdir -p aar-x generated-sources/r classes/com/android/tools
res=() pkgs=()
for aar in aar/*.aar; do
    d=aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d classes; done
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        # aapt v1 reads no <id name="x"/>
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    fi
done
src=$(cd ../src/main && pwd)
aapt package -f -m --auto-add-overlay -M "$src/AndroidManifest.xml" -S "$src/res" "${res[@]}" -A "$src/assets" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.apps.calendar\n' \
    "$PWD/resources.apk" "$src/AndroidManifest.xml" > classes/com/android/tools/test_config.properties
