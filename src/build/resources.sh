#!/bin/bash
# Unpacks the support AARs into the class path and builds the resources with aapt:
# the R classes, target/resources.ap_ and Robolectric's test_config.properties.
set -e
target="$1"
gen="$2"
base="$(cd "$(dirname "$0")/../.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
aars="$target/aars"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

res_args=(-S "$base/src/main/res")
packages=(com.cs.bd.luckydog.core com.cs.bd.subscribe com.cs.bd.subscribe.officialstyle)
for aar in "$aars"/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$aars/$name"
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# the test class path's AAR (androidx.test:monitor)
for aar in "$target/test-aars"/*.aar; do
  unzip -q -o -p "$aar" classes.jar > "$target/test-aar-classes.jar"
  unzip -q -o "$target/test-aar-classes.jar" -d "$target/test-classes" -x 'META-INF/*'
done

extra="$(IFS=:; echo "${packages[*]}")"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -I "$framework" -F "$target/resources.ap_"
# the hand-written luckydog Manifest stays; aapt's copies of it go
find "$gen" -name Manifest.java -delete

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.match.word.fruits
PROPS
