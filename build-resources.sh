#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied, makes R and
# the resource APK with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
target=$base/target
app_package=com.ixnerel.abmm.aurbataomememaker

# $1: folder of copied .aar files, $2: class folder that gets their classes.
unpack() {
    mkdir -p "$2"
    for aar in "$target/$1"/*.aar; do
        [ -f "$aar" ] || continue
        dir=$target/unpacked/$1/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        rm "$aar"
    done
}
unpack aars "$target/classes"
unpack test-aars "$target/test-classes"

res_args=()
packages=()
for dir in "$target"/unpacked/aars/*/; do
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know the <id name="x"/> shorthand.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

mkdir -p "$target/generated-sources/r" "$target/aapt" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/aapt/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/aapt/resources.ap_
android_custom_package=$app_package
PROPERTIES
