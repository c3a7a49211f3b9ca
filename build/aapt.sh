#!/usr/bin/env bash
# Makes R (the app's and each library's) and the resource package that Robolectric reads,
# with Debian's aapt over src/main/res and every AAR's res (each AAR unpacked into $aars/<name>).
set -euo pipefail
aars=$1 out=$2 framework=$3
root=$(cd "$(dirname "$0")/.." && pwd)
for aar in "$out"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  [ "$aar" -nt "$aars/$name" ] || continue
  rm -rf "${aars:?}/$name" && python3 -m zipfile -e "$aar" "$aars/$name"
done
args=() packages=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  [ -f "$dir/AndroidManifest.xml" ] &&
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -I "$framework" -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.apk"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.peldefen.nefeseturcare
PROPS
jars=("$aars"/*/classes.jar)
main=() test=() monitor=
for jar in "${jars[@]}"; do
  [[ $jar == */monitor/* ]] && monitor=$jar || main+=("$jar")
  test+=("$jar")
done
{ echo "aar.classpath=$(IFS=:; echo "${main[*]}")"; echo "aar.testpath=$(IFS=,; echo "${test[*]}")"; echo "aar.monitor=$monitor"; } > "$out/aars.properties"
