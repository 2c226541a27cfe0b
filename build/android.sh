#!/bin/bash
# Unpacks the AAR and apklib libraries (classes into the class folders, res/ for aapt), makes the R classes and
# the packed resources and assets with Debian's aapt, and tells Robolectric where they are.
set -e
base=$1; framework=$2; target=$base/target
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
unpack() { # unpack <archives folder> <classes folder>
  for f in "$1"/*; do
    d=$target/aar/$(basename "${f%.*}")
    [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi; done
  done
}
unpack "$target/aar-files" "$target/classes"
unpack "$target/aar-test-files" "$target/test-classes"
res=(-S "$base/src/main/res")
pkgs=com.cyderia.common:com.cyderia.message:com.cyderia.service:com.cyderia.user:com.cyderia.money:com.soltevio.common
for d in "$target"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res+=(-S "$d/res")
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
  -I "$framework" -F "$target/resources.ap_" --extra-packages "$pkgs"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
PROPS
