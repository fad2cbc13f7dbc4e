#!/usr/bin/env bash
# Build step run by Maven at generate-sources: puts the classes of the AAR dependencies on the class
# path and links the app's resources with those of the AARs (aapt 1), writing R and the resource
# apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/aapt $T/aar-x

unpack() { # $1: aar folder, $2: class output folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir=$T/aar-x/$name
        if [ ! -e "$dir/.done" ]; then
            rm -rf "$dir"; mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] && unzip -qq -o "$jar" -d "$2" -x 'META-INF/*'
            done
            # aapt 1 rejects two newer spellings; these rewrites keep the same resources.
            if [ -d "$dir/res" ]; then
                find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                    -e 's#(<attr[^>]*name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
                    -e 's#(<attr)[[:space:]]+format="[^"]*"([^>]*name="android:[^"]*")#\1\2#g'
            fi
            touch "$dir/.done"
        fi
    done
}
unpack $T/aar/main $T/classes
unpack $T/aar/test $T/test-classes

args=(package -f -m --auto-add-overlay --no-version-vectors
      -M src/main/AndroidManifest.xml
      -I /usr/share/android-framework-res/framework-res.apk
      -S src/main/res)
packages=()
for aar in $T/aar/main/*.aar; do
    dir=$T/aar-x/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt "${args[@]}" --extra-packages "$extra" -J $T/generated-sources/aapt -F $T/resources.ap_
