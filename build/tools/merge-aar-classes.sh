#!/usr/bin/env bash
# merge-aar-classes.sh AAR_DIR OUT_CLASSES_DIR
# AAR_DIR holds .aar files (maven-dependency-plugin copy-dependencies, includeTypes=aar).
# Extracts every AAR's classes.jar and libs/*.jar and merges their contents into OUT_CLASSES_DIR
# (the module's target/classes, so maven-jar-plugin packs them into one plain jar).
# Kotlin module files (META-INF/*.kotlin_module) are renamed per AAR, so two AARs with the same
# module name (e.g. core_release.kotlin_module) do not overwrite each other: kotlinc reads every
# META-INF/*.kotlin_module whatever its file name. Only `jar` from the JDK is needed. Idempotent.
set -euo pipefail
src=$(cd "$1" && pwd); out=$2
mkdir -p "$out"; out=$(cd "$out" && pwd)
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
n=0
for aar in "$src"/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  rm -rf "$tmp/aar"; mkdir -p "$tmp/aar"
  (cd "$tmp/aar" && jar xf "$aar")
  for j in "$tmp"/aar/classes.jar "$tmp"/aar/libs/*.jar; do
    [ -f "$j" ] || continue
    rm -rf "$tmp/x"; mkdir -p "$tmp/x"
    (cd "$tmp/x" && jar xf "$j")
    rm -f "$tmp/x/META-INF/MANIFEST.MF"
    for m in "$tmp"/x/META-INF/*.kotlin_module; do
      [ -f "$m" ] || continue
      mv "$m" "$tmp/x/META-INF/${name}--$(basename "$m")"
    done
    cp -R "$tmp/x/." "$out/"
    n=$((n+1))
  done
done
echo "merge-aar-classes: merged $n jars from $(ls "$src"/*.aar 2>/dev/null | wc -l) AARs in $src into $out"
