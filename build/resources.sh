#!/usr/bin/env bash
# Unpacks the AARs that dependency:copy-dependencies left in target/aars (main and test), puts
# their classes on the class path, and has Debian's aapt make R (for the app and each library
# package) and target/app.ap_, the resource package that Robolectric loads.
set -euo pipefail
t=target
rm -rf "$t/aar-ex" "$t/generated-sources/r"
mkdir -p "$t/aar-ex" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=(-S src/main/res)
pkgs=()
unpack() { # $1: folder of AARs, $2: where their classes go
  [ -d "$1" ] || return 0
  while IFS= read -r aar; do
    rel=${aar#"$1"/}
    out="$t/aar-ex/${rel//\//_}"
    mkdir -p "$out" && unzip -qo "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      # exit 11: the jar holds nothing but META-INF
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }
    done
    [ "$2" = "$t/classes" ] || continue
    [ -n "$(ls -A "$out/res" 2>/dev/null)" ] && res+=(-S "$out/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  done < <(find "$1" -name '*.aar' | sort)
}
unpack "$t/aars/main" "$t/classes"
unpack "$t/aars/test" "$t/test-classes"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/app.ap_"
