#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (and target/test-aars) onto the class path,
# links their resources with the app's own through Debian's aapt2 against framework-res.apk,
# generates R (final ids) for the app and for every library package, and writes the
# test_config.properties through which Robolectric finds the manifest and the linked resources.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
work="$target/aar"
flat="$target/aapt"
mkdir -p "$work" "$flat" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # aar-file, classes-dir
  local aar=$1 classes=$2 name dir
  name=$(basename "$aar" .aar)
  dir="$work/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt2 links against API 29: drop the qualifiers it doesn't know and API 31's lStar
      rm -rf "$dir"/res/*-v3[0-9]*
      grep -rl 'android:lStar' "$dir/res" | xargs -r sed -i '/<attr name="android:lStar"\/>/d' || true
    fi
    touch "$dir/.done"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qqo "$jar" -d "$classes"; done
  return 0
}

packages=(com.ab com.xuexiang.xui)
res_args=()
for aar in "$target"/aars/*.aar; do
  unpack "$aar" "$target/classes"
  dir="$work/$(basename "$aar" .aar)"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    zip="$flat/$(basename "$aar" .aar).zip"
    [ -f "$zip" ] || aapt2 compile --dir "$dir/res" -o "$zip"
    res_args+=(-R "$zip")
  fi
done
for aar in "$target"/test-aars/*.aar; do
  [ -f "$aar" ] && [ ! -f "$target/aars/$(basename "$aar")" ] && unpack "$aar" "$target/test-classes"
done

# the stand-ins' resources, then the app's own last so that they override
for res in "$base/stubs/res" "$base/src/main/res"; do
  if [ -d "$res" ]; then
    zip="$flat/$(echo "$res" | tr / _).zip"
    rm -f "$zip"
    aapt2 compile --dir "$res" -o "$zip"
    res_args+=(-R "$zip")
  fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | grep -vx com.velrovik.ldzp | sort -u | paste -sd:)
aapt2 link -o "$target/resources.ap_" -I "$framework" \
  --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${assets[@]}" "${res_args[@]}" --java "$target/generated-sources/r" --extra-packages "$extra"
# the AARs' classes read ColorStateListItem_android_lStar, an API 31 attribute dropped above: let it
# name the index of the library's own lStar
find "$target/generated-sources/r" -name R.java -exec sed -i \
  's/^\( *public static final int ColorStateListItem_\)lStar=\([0-9]*\);/&\n\1android_lStar=\2;/' {} +

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.velrovik.ldzp
PROPS
