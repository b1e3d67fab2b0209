#!/usr/bin/env bash
# Android part of the Maven build. exec-maven-plugin runs it in generate-sources, right after
# maven-dependency-plugin has copied the .aar files to target/aar/main (app) and target/aar/test.
#  1. unpack every aar; its classes.jar goes into target/classes (test aars: target/test-classes)
#  2. aapt (v1): R.java for the app package and for every library package with R symbols,
#     and target/resources.ap_ (compiled resources + binary manifest + assets) for Robolectric
#  3. target/test-classes/com/android/tools/test_config.properties, which Robolectric reads
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
B=$PWD T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  echo "android-build.sh: run 'apt-get install -y aapt android-framework-res' first" >&2; exit 1
fi
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  x=$T/aar/x/$(basename "$aar" .aar); mkdir -p "$x"; unz "$aar" "$x"
  case $aar in
    */aar/test/*) unz "$x/classes.jar" "$T/test-classes"; continue ;;
    *)            unz "$x/classes.jar" "$T/classes" ;;
  esac
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then res+=(-S "$x/res"); fi
  if [ -s "$x/R.txt" ]; then pkgs+=("$(pkg "$x/AndroidManifest.xml")"); fi  # lib code uses <its package>.R
done
rm -f "$T/classes/module-info.class" "$T/test-classes/module-info.class"

assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I $FW -J "$T/generated-sources/r" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(pkg src/main/AndroidManifest.xml)
EOF
