#!/usr/bin/env bash
# Android resource step for a plain Maven build (no Android SDK, no Gradle).
# Usage: tools/android-res.sh <target dir> [extra R packages, colon separated]
# 1. unpacks the AARs that maven-dependency-plugin copied into <target>/aar/{main,test};
# 2. puts their classes into <target>/classes (main) or <target>/test-classes (test);
# 3. runs aapt (v1, Debian) over src/main/res and the AARs' res, writing R.java files and resources.ap_;
# 4. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
target=${1:-target}
extra=${2:-}
root=$(pwd)
fw=/usr/share/android-framework-res/framework-res.apk

unpack() { # scope classesdir
  local scope=$1 classes=$2 dir=$target/aar/$1
  mkdir -p "$dir" "$classes"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    rm -rf "$dir/$name"; mkdir -p "$dir/$name"
    unzip -q -o "$aar" -d "$dir/$name"
    rm -f "$aar"
    sanitize "$dir/$name"
    echo "$name" >> "$dir/.new"
  done
  if [ -f "$dir/.new" ]; then # a new AAR set: drop the old ones that left it
    local keep; keep=$(sort -u "$dir/.new"); rm -f "$dir/.new"
    for d in "$dir"/*/; do
      local n; n=$(basename "$d")
      grep -qxF "$n" <<<"$keep" || rm -rf "$d"
    done
  fi
  local set; set=$(ls "$dir" | sort | tr '\n' ' ')
  if [ "$(cat "$classes/.aar-set" 2>/dev/null)" != "$set" ]; then
    find "$classes" -mindepth 1 -delete
    for d in "$dir"/*/; do
      [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$classes"
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$classes"; done
    done
    echo "$set" > "$classes/.aar-set"
  fi
}

sanitize() { # aapt v1 cannot read some aapt2-era resource files
  local res=$1/res
  [ -d "$res" ] || return 0
  find "$res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  find "$res" -name '*.xml' -path '*/layout*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

unpack main "$target/classes"
unpack test "$target/test-classes"

# aapt
out=$target/android; gen=$target/generated-sources/r
mkdir -p "$out" "$gen"
args=(package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res)
pkgs=$extra
for d in "$target"/aar/main/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    args+=(-S "${d%/}/res")
  fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs=${pkgs:+$pkgs:}$p
  fi
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
args+=(-I "$fw")
[ -n "$pkgs" ] && args+=(--extra-packages "$pkgs")
args+=(-J "$gen" -F "$out/resources.ap_")
stamp="$out/aapt.args"
if [ -f "$out/resources.ap_" ] && [ "$(cat "$stamp" 2>/dev/null)" = "${args[*]}" ] \
   && [ -z "$(find src/main/res src/main/AndroidManifest.xml tools/android-res.sh -newer "$out/resources.ap_" 2>/dev/null | head -1)" ] \
   && { [ ! -d src/main/assets ] || [ -z "$(find src/main/assets -newer "$out/resources.ap_" | head -1)" ]; }; then
  echo "aapt: resources up to date"
else
  rm -rf "$gen"; mkdir -p "$gen"
  aapt "${args[@]}"
  echo "${args[*]}" > "$stamp"
fi

# Robolectric reads these three keys
cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$out/resources.ap_
android_custom_package=com.sytenia.bonedict
EOF
