#!/bin/bash
# aapt over the app's res and every AAR's res: R.java for the app, its MVP library and each library
# package, and the packaged resources (resources.ap_) that Robolectric reads.
set -euo pipefail
target=$1
main=$(cd "$(dirname "$0")/../src/main" && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
res=(-S "$main/res")
pkgs=(com.obrivia.mvp.framelibrary)
for m in $(find "$target/aar" -name AndroidManifest.xml | sort); do
  d=$(dirname "$m")
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" "${res[@]}" -I "$fw" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$target/generated-sources/r" -F "$target/resources.ap_"
