#!/usr/bin/env bash
# Prepares the Android parts that Maven can't: puts the unpacked AARs' classes on the class path,
# links the app's and the libraries' resources with Debian's aapt into the resource apk that
# Robolectric loads, writes R for the app package and every library package, and writes
# com/android/tools/test_config.properties for Robolectric's binary resource mode.
# Usage: build/android-resources.sh <build directory>   (run by Maven in generate-sources)
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
T=$1
PKG=com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
TESTCP=$T/android-test-config
mkdir -p "$T/classes" "$GEN" "$TESTCP/com/android/tools"

res_args=(-S "$ROOT/src/main/res")
packages=()
for file in "$T"/aar/*.aar; do
  name=$(basename "$file" .aar)
  aar=$T/aar/$name/
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  # Robolectric's own AARs (androidx.test) belong on the test class path only.
  case "$name" in monitor*|espresso*) dest=$TESTCP ;; *) dest=$T/classes ;; esac
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$dest"
  done
  [ "$dest" = "$TESTCP" ] && continue
  if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
    # aapt 1 rejects <id name="..."/> in values: write each as <item type="id" .../>.
    find "$aar"res -path '*values*' -name '*.xml' -exec \
      sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "${aar}res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

tmp=$(mktemp -d)
aapt package -f -M "$ROOT/src/main/AndroidManifest.xml" "${res_args[@]}" --auto-add-overlay \
  -I "$FRAMEWORK" -A "$ROOT/src/main/assets" -J "$tmp" --custom-package "$PKG" \
  -F "$T/resources.ap_"

# Every R comes from the same link, so the libraries' R differ from the app's only in package.
for p in "$PKG" "${packages[@]}"; do
  dir=$GEN/${p//.//}
  mkdir -p "$dir"
  sed "s/^package $PKG;/package $p;/" "$tmp/R.java" > "$dir/R.java"
done
rm -rf "$tmp"

cat > "$TESTCP/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=$PKG
EOF
