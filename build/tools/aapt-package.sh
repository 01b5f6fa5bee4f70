#!/usr/bin/env bash
# aapt-package.sh RES_DIR MANIFEST AAR_DIR OUT_DIR
# Links the app's res/ and AndroidManifest.xml with the res/ of every AAR in AAR_DIR (.aar files, from
# maven-dependency-plugin copy-dependencies includeTypes=aar) against Debian's framework-res.apk (API 29),
# with Debian's aapt (v1). Writes:
#   OUT_DIR/aar-res/<aar>/{res,AndroidManifest.xml,R.txt} - the AARs' resources, unpacked
#   OUT_DIR/AndroidManifest.xml            - MANIFEST with the AARs' manifest entries merged in (MergeManifests.java)
#   OUT_DIR/generated-sources/r/**/R.java  - R of the app package and of every library package
#   OUT_DIR/app-resources.ap_              - binary resources apk (resources.arsc + compiled xml + manifest)
set -euo pipefail
res=$(cd "$1" && pwd); manifest=$2; aars=$(cd "$3" && pwd); out=$4
aarres=$out/aar-res
rm -rf "$aarres"; mkdir -p "$aarres"
for aar in "$aars"/*.aar; do
  [ -f "$aar" ] || continue
  d="$aarres/$(basename "$aar" .aar)"; mkdir -p "$d"
  (cd "$d" && unzip -q -o "$aar" 'res/*' AndroidManifest.xml R.txt 2>/dev/null || [ $? -eq 11 ])
done
# aapt v1 refuses a library's <attr name="android:xxx" format="..."/> inside a declare-styleable
# ("Attribute "android:alpha" has already been defined", constraintlayout 2.x): a framework attribute's
# format is the framework's anyway, so drop the format there.
find "$aarres" -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
  -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g'
java "$(dirname "$0")/MergeManifests.java" "$manifest" "$aarres" "$out/AndroidManifest.xml"
manifest=$out/AndroidManifest.xml
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

res_args=(-S "$res")
pkgs=()
for d in "$aarres"/*/; do
  d=${d%/}
  man="$d/AndroidManifest.xml"
  [ -f "$man" ] || continue
  pkg=$(tr '\n' ' ' < "$man" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  has_res=0
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then has_res=1; res_args+=(-S "$d/res"); fi
  # an R class is needed for a library whose code refers to its resources (non-empty R.txt)
  if [ -n "$pkg" ] && { [ $has_res = 1 ] || [ -s "$d/R.txt" ]; }; then pkgs+=("$pkg"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
"$AAPT" package -f -m \
  --auto-add-overlay \
  --min-sdk-version 21 \
  -0 arsc \
  -M "$manifest" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$out/generated-sources/r" \
  -F "$out/app-resources.ap_"
echo "aapt-package: R for $(find "$out/generated-sources/r" -name R.java | wc -l) packages, $out/app-resources.ap_"
