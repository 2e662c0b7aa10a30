#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) in the project dir:  build-tools/aar.sh <R package>
# Needs: unzip, javac, Debian's aapt package (aapt2) and android-framework-res.
#  1. classes.jar (+ libs/*.jar) of each AAR -> target/classes (target/aar/test/*: target/test-classes)
#  2. aapt2: src/main/res over every AAR's res -> target/resources.ap_ (what Robolectric loads) and
#     R.java for the app and every library package, compiled straight into target/classes
#  3. target/test-classes/com/android/tools/test_config.properties: Robolectric's pointer to both
#  4. target/filtered-src: src/main/java and stubs/src/main/java, less the files excluded-sources.txt names
# Steps 1-2 are skipped when no AAR, resource or the manifest changed since the last run.
set -euo pipefail
pkg=$1; t=target; x=$t/aar/x; fw=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/filtered-src"; mkdir -p "$t/filtered-src"
for root in src/main/java stubs/src/main/java; do if [ -d "$root" ]; then cp -al "$root/." "$t/filtered-src/"; fi; done
if [ -f excluded-sources.txt ]; then
  sed -e 's#^src/main/java/##' -e 's#^stubs/src/main/java/##' -e '/^\s*$/d' -e '/^#/d' excluded-sources.txt |
    (cd "$t/filtered-src" && xargs -r -d '\n' rm -f --)
fi

stamp=$( (ls -l --time-style=full-iso "$t"/aar/main "$t"/aar/test 2>/dev/null; find src/main/res src/main/AndroidManifest.xml build-tools -type f -printf '%p %s %T@\n' 2>/dev/null) | md5sum | cut -d' ' -f1)
# target/classes-base keeps the AAR and R classes alone; each build starts target/classes from it, so no class
# of a source that is now excluded is left over from an earlier build.
if [ -f "$t/r/stamp" ] && [ "$(cat "$t/r/stamp")" = "$stamp" ] && [ -f "$t/classes-base/${pkg//.//}/R.class" ] && [ -f "$t/test-classes/com/android/tools/test_config.properties" ]; then
  rm -rf "$t/classes"; cp -al "$t/classes-base" "$t/classes"
  exit 0
fi
rm -rf "$t/classes" "$t/classes-base"
rm -rf "$x" "$t/r"; mkdir -p "$x" "$t/classes" "$t/test-classes" "$t/r/flat"
libs=(); overlays=()
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  for f in "$t"/aar/$scope/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar); d=$x/$n; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
    [ $scope = main ] || continue
    libs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
    # framework-res.apk is API 29: drop -v30+ resource folders and the API 31 attr lStar
    find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
    # Debian's aapt2 (Android 10) predates <macro>: inline each @macro/name, then drop the definitions
    v=$d/res/values/values.xml
    if grep -q '<macro ' "$v" 2>/dev/null; then
      sed -n 's#^ *<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\([<"]\\)|\2\\1|g#p' "$v" > "$x/$n.sed"
      find "$d/res" -name '*.xml' -exec sed -i -f "$x/$n.sed" {} +
      sed -i '/<macro /d' "$v"
    fi
    find "$d/res" -name '*.xml' -exec sed -i '/name="android:lStar"/d' {} +
    aapt2 compile --dir "$d/res" -o "$t/r/flat/$n.zip"
    overlays+=(-R "$t/r/flat/$n.zip")
  done
done
rm -f "$t"/classes/module-info.class "$t"/classes/META-INF/MANIFEST.MF
aapt2 compile --dir src/main/res -o "$t/r/flat/app.zip"
extra=$(printf '%s\n' "${libs[@]}" | sort -u | grep -vx "$pkg" | paste -sd:)
aapt2 link -I "$fw" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R "$t/r/flat/app.zip" \
  --custom-package "$pkg" --extra-packages "$extra" \
  --java "$t/r/java" --output-text-symbols "$t/r/R.txt" -o "$t/resources.ap_" 2> >(grep -v '^warn' >&2)
# core reads R.styleable.ColorStateListItem_android_lStar: alias it to the app-namespace lStar slot
find "$t/r/java" -name R.java -exec sed -i 's/\(public static final int ColorStateListItem_lStar=\([0-9]*\);\)/\1 public static final int ColorStateListItem_android_lStar=\2;/' {} +
javac -nowarn -encoding UTF-8 -d "$t/classes" $(find "$t/r/java" -name R.java)
mkdir -p "$t/test-classes/com/android/tools"
printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" \
  "android_resource_apk=$PWD/$t/resources.ap_" "android_custom_package=$pkg" \
  > "$t/test-classes/com/android/tools/test_config.properties"
echo "$stamp" > "$t/r/stamp"
cp -al "$t/classes" "$t/classes-base"
