#!/usr/bin/env bash
# prepare-sources.sh ROOT OUT_DIR
# The app's compile sources: src/main/java and every stand-in library under stubs/ (not stubs/backend and
# stubs/im-server, which are servers for the start and the tests), less the files that build/excluded.txt
# names (paths under src/main/java that don't compile yet), copied to OUT_DIR/app-src; and BuildConfig.
set -euo pipefail
root=$(cd "$1" && pwd); out=$2
src=$out/app-src
rm -rf "$src"; mkdir -p "$src"
cp -R "$root/src/main/java/." "$src/"
for d in "$root"/stubs/*/; do
  [ -d "$d" ] || continue
  case "$(basename "$d")" in backend|im-server) continue ;; esac
  cp -R "$d." "$src/"
done
find "$src" -name '*.md' -delete
n=0
while IFS= read -r f; do
  f=${f%%#*}; f=$(echo "$f" | xargs)
  [ -n "$f" ] || continue
  rm -f "$src/$f"; n=$((n+1))
done < "$root/build/excluded.txt"
gen=$out/generated-sources/buildconfig/com/brivitor/nongfu
mkdir -p "$gen"
cat > "$gen/BuildConfig.java" <<'JAVA'
package com.brivitor.nongfu;

/** Made by the build (build/tools/prepare-sources.sh): the app's own product flavour. */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.brivitor.nongfu";
  public static final String FLAVOR = "brivitor";
}
JAVA
echo "prepare-sources: $(find "$src" -name '*.kt' -o -name '*.java' | wc -l) source files in $src ($n left out by build/excluded.txt)"
