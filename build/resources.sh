#!/usr/bin/env bash
# Turns the AARs that Maven copied into target/libs into classes and resources:
# unzips each AAR, puts its classes on the class path, compiles the app's and the AARs'
# resources with aapt into target/resources.ap_ (R classes for the libraries) and tells
# Robolectric where that file is.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/aapt
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/aapt
unpack() { # $1: folder of AARs and jars, $2: where their classes go
  for f in "$1"/*.aar; do
    n=$(basename "${f%.aar}")
    [ -d "$t/aar/$n" ] && continue
    unzip -qo "$f" -d "$t/aar/$n"
    for j in "$t/aar/$n/classes.jar" "$t/aar/$n"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
unpack $t/libs/main $t/classes
unpack $t/libs/test $t/test-classes
res=(-S src/main/res)
pkgs=()
for d in $t/libs/main/*.aar; do
  a=$t/aar/$(basename "${d%.aar}")
  if [ -d "$a/res" ]; then
    # aapt v1 does not take the <id name="x"/> form
    { grep -rlE '<id name=' "$a/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    res+=(-S "$a/res")
  fi
  if [ -s "$a/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
if ! out=$(aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" --extra-packages "$extra" \
    -J $t/generated-sources/aapt -F $t/resources.ap_ 2>&1); then
  echo "$out" >&2; exit 1
fi
# The app compiles against its own R.java, whose ids res/values/public.xml pins.
mv $t/generated-sources/aapt/otg/explorer/usb/file/transfer/R.java $t/aapt-R.java
echo "android_resource_apk=$(pwd)/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
