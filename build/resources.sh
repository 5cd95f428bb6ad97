#!/usr/bin/env bash
# Unpacks the AndroidX AARs (classes onto the class path), then makes R.java for the app, for each R
# package that the app's files import, and for each AAR's package, and the resource package that
# Robolectric reads.
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
flat="$target/aapt"
rm -rf "$flat"; mkdir -p "$flat" "$target/classes" "$target/generated-sources/r"
libs=(); pkgs=()
for a in "$target"/aar-files/*.aar; do
  name=$(basename "$a" .aar); d="$target/aar/$name"
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -q -o "$a" -d "$d"; fi
  # the Kotlin module files stay: Kotlin finds a library's top-level functions through them
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$target/classes" -x 'META-INF/*' && { unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; }
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then aapt2 compile --dir "$d/res" -o "$flat/$name.zip"; libs+=(-R "$flat/$name.zip"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# the R packages that the app's own files import, served by the one resource table
pkgs+=(com.ss.android.lark.app com.ss.android.lark.resources com.ss.android.lark.resource com.ss.android.lark.res
  com.ss.android.lark.main com.ss.android.lark.mailres com.ss.android.lark.vc com.ss.android.lark.videoconference
  com.ss.android.lark.generalsearch com.ss.android.lark.floatingpanel)
aapt2 compile --dir src/main/res -o "$flat/app.zip"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt2 link -o "$target/resources.ap_" -I "$framework" --manifest src/main/AndroidManifest.xml --java "$target/generated-sources/r" \
  -A src/main/assets --auto-add-overlay "${libs[@]}" -R "$flat/app.zip" --extra-packages "$extra"
mkdir -p "$target/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' "$(realpath $target/resources.ap_)" "$(realpath src/main/AndroidManifest.xml)" "com.ss.android.lark.saxmsa667" > "$target/test-classes/com/android/tools/test_config.properties"
