#!/usr/bin/env bash
# Run by Maven: puts the classes of each AAR in target/aar/<scope>/ on the class path, and links
# all res/ with aapt into R for the app and each library, and target/resources.ap_ for Robolectric.
set -euo pipefail
t=target
rm -rf "$t/aar-x"
mkdir -p "$t/aar-x" "$t/generated-sources/r" "$t/classes" "$t/test-classes"
res=() pkgs=()
for aar in "$t"/aar/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir="$t/aar-x/$scope-$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    classes="$t/classes"
    [ "$scope" = test ] && classes="$t/test-classes"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    [ "$scope" = test ] && continue
    if [ -d "$dir/res" ]; then
        # aapt v1 knows neither <id name=> in values nor format= on android: attributes.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e '/<attr [^>]*name="android:/ s/ format="[^"]*"//' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
