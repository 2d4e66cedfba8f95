#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aars (their classes onto the class path,
# their res/ into the link), links every res/ with Debian's aapt against framework-res.apk, writes
# the R classes, the resource apk, and the config through which Robolectric reads them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/src"
# Nothing to do when no resource, asset, manifest, AAR or this script changed since the last link.
if [ -f "$T/resources.ap_" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml scripts/link-resources.sh scripts/jetify.py "$T/aars" -newer "$T/resources.ap_" | head -n 1)" ]; then
  exit 0
fi
rm -rf "$T/aar" "$T/generated-sources/r" "$T/assets" "$T/test-config"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/assets" "$T/test-config/com/android/tools"

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  out="$T/classes"
  case "$name" in monitor-*) out="$T/test-classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
  done
  case "$name" in
    # material-dialogs 0.9.6.0 and its progress bar were built on the support library
    core-0.9.6.0|library-1.4.2)
      unzip -Z1 "$dir/classes.jar" '*.class' | sed "s|^|$out/|" | tr '\n' '\0' | xargs -0 python3 scripts/jetify.py
      { grep -rlZ 'android.support' "$dir/res" || true; } | xargs -0 -r python3 scripts/jetify.py ;;
  esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # framework-res.apk is API 29: leave out what aapt can't read there (android:lStar of API 31,
    # and the resource folders of API 30 and newer).
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +
    # aapt2 reads what aapt doesn't: <id name=".."/> (aapt: <item type="id" name=".."/>), a format
    # on a framework attr in a styleable, and @id/ references to ids defined later in a layout.
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/"@id\//"@+id\//g' \
      -e 's/ *android:lStar="[^"]*"//g' -e 's/<attr name="android:lStar" *\/>//g'
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
packages+=(com.lantalix.wallet)

cp -r src/main/assets/. "$T/assets/" 2>/dev/null || true
mkdir -p "$T/assets/app/vendor"
unzip -q -o -j "$T"/aars/underscore-*.jar '*/underscore-min.js' -d "$T/assets/app/vendor"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -A "$T/assets" -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$T/resources.ap_"

# androidx.core's classes read R.styleable.ColorStateListItem_android_lStar, which left the
# styleable with android:lStar above: put it back into the R classes, with its id of API 31 and on
# (the SDK Robolectric runs has it), in id order after android:alpha.
find "$T/generated-sources/r" -name R.java -print0 | xargs -0 -r python3 -c '
import re, sys
for path in sys.argv[1:]:
    text = open(path).read()
    m = re.search(r"int\[\] ColorStateListItem = \{\s*0x010101a5, 0x0101031f,", text)
    if not m or "ColorStateListItem_android_lStar" in text:
        continue
    text = text[:m.end()] + " 0x01010647," + text[m.end():]
    text = re.sub(r"(int ColorStateListItem_(alpha|lStar) = )(\d+);", lambda g: g.group(1) + str(int(g.group(3)) + 1) + ";", text)
    text = text.replace("int ColorStateListItem_android_color = 0;",
                        "int ColorStateListItem_android_color = 0;\n        public static final int ColorStateListItem_android_lStar = 2;")
    open(path, "w").write(text)
'

cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=org.me.mobiexpensifyg.adhoc
PROPS
