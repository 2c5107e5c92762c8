#!/usr/bin/env bash
# Android resource step of the Maven build (pom.xml runs it at generate-sources):
# puts each AAR's classes on the class path, links src/main/res with every AAR's res/ through
# Debian's aapt into R classes and a resource APK, and tells Robolectric where the app's
# manifest, resource APK and assets are (com/android/tools/test_config.properties).
# Arguments: project dir, app dir (the manifest and assets that run: src/test or example).
set -euo pipefail
base="$1"; app="$2"
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/res-work"

# Maven copied the AARs to target/aar/main (runtime scope) and target/aar/test (all): unpack each.
for aar in "$t"/aar/*/*.aar; do
  dir="${aar%.aar}"
  [ -d "$dir" ] || (mkdir -p "$dir" && cd "$dir" && unzip -qo "$aar")
done

# Classes of main-scope AARs go with the main classes, test-only AARs with the test classes.
for dir in "$t"/aar/test/*/; do
  name=$(basename "$dir")
  dest="$t/test-classes"
  [ -d "$t/aar/main/$name" ] && dest="$t/classes"
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && (cd "$dest" && unzip -qo "$jar" -x 'META-INF/*')
  done
done

# aapt 1 does not know <id name="x"/>: rewrite it in a copy of each AAR's res/.
args=(-S "$base/src/main/res")
packages=()
for dir in "$t"/aar/main/*/; do
  [ -d "$dir/res" ] || continue
  name=$(basename "$dir")
  rm -rf "$t/res-work/$name" && cp -r "$dir/res" "$t/res-work/$name"
  find "$t/res-work/$name" -name '*.xml' -path '*values*' -exec \
    sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  args+=(-S "$t/res-work/$name")
  packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")

# Linked under the manifest of the app that runs, so that its references (the theme) resolve in the
# resource table; R stays id.dalvaro.khanza.R.
assets="$base/$app/assets"
mkdir -p "$assets"
aapt package -f -m --auto-add-overlay -M "$base/$app/AndroidManifest.xml" "${args[@]}" -A "$assets" \
  -I "$framework" -J "$t/generated-sources/r" --custom-package id.dalvaro.khanza \
  --extra-packages "$extra" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/$app/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$assets
android_custom_package=id.dalvaro.khanza
PROPS
