#!/usr/bin/env bash
# Build step run by Maven (pom.xml, phase initialize) after it listed the AARs in target/aars.txt:
# unpacks them into target/aars, puts each AAR's classes on the class paths, links the app's and the AARs' resources with Debian's
# aapt (R of every package, and the resource apk that Robolectric reads) and writes Robolectric's
# test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r" "$target/aars"

res_args=(-S "$root/src/main/res")
packages=com.evrodex.nativeads
IFS=: read -ra files < "$target/aars.txt" || true
for file in "${files[@]}"; do
    aar=$target/aars/$(basename "$file" .aar)/
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"

    # The classes of the AAR (and the jars it bundles) go where javac and Robolectric see them.
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qqo "$jar" -x 'META-INF/*' -d "$target/classes"; fi
    done
    if [ -d "${aar}res" ] && [ -n "$(ls -A "${aar}res")" ]; then
        res_args+=(-S "${aar}res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -n 1)
        packages=$packages:$pkg
    fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" \
    -F "$target/resources.ap_"

cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.mivinia.africafoot
EOF
