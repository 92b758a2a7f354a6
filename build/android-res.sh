#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the
# class path (target/classes, test-only ones in target/test-classes), and runs
# aapt (v1) to make R.java for the app and every AAR package plus a resource
# apk (.ap_) that Robolectric loads.
# usage: android-res.sh <basedir> <app.package>
set -euo pipefail
BASE="$1"; APP_PKG="$2"
T="$BASE/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# up to date? (outputs newer than every input)
STAMP="$T/resources.ap_"
if [ -f "$STAMP" ] && [ -f "$T/classes/${APP_PKG//.//}/R.class" ] && \
   [ -z "$(find "$BASE/pom.xml" "$0" "$BASE/src/main/AndroidManifest.xml" "$BASE/src/main/res" "$BASE/src/main/assets" "$T/aar/main" "$T/aar/test" -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "android-res: up to date"; exit 0
fi

X="$T/aar/x"; mkdir -p "$X" "$T/classes" "$T/test-classes"
# aapt v1 (Android 10) cannot read some aapt2-era constructs that AARs ship; rewrite them.
sanitize_res() {
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;                 # <id name=..> -> <item type="id">
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g;  # no format on android: attrs
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>}{<attr name="$1"/>}g;
  '
  # aapt2 accepts forward references "@id/x" to ids declared later in the file; aapt v1 needs "@+id/x"
  find "$1/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
}
unpack() {   # $1 = aar file, $2 = class output dir
  local aar="$1" out="$2" name d
  name=$(basename "$aar" .aar); d="$X/$name"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    sanitize_res "$d"
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out" || [ $? -eq 1 ]; fi   # 1 = warning (e.g. empty classes.jar)
  done
  rm -rf "$out"/META-INF/MANIFEST.MF "$out"/META-INF/*.SF "$out"/META-INF/*.RSA "$out"/META-INF/*.DSA "$out"/module-info.class "$out"/META-INF/versions
}
MAIN_AARS=()
for aar in "$T"/aar/main/*.aar; do unpack "$aar" "$T/classes"; MAIN_AARS+=("$(basename "$aar" .aar)"); done
for aar in "$T"/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] && continue       # test dir holds every scope
  unpack "$aar" "$T/test-classes"
done

# resource dirs and package names of the main-scope AARs
RES_ARGS=(); PKGS=()
for name in "${MAIN_AARS[@]}"; do
  d="$X/$name"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then PKGS+=("$pkg"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

# app resources: sanitized copy (same rewrites as for the AARs)
rm -rf "$T/aar/app"; mkdir -p "$T/aar/app"; cp -r "$BASE/src/main/res" "$T/aar/app/res"; sanitize_res "$T/aar/app"

# framework-res.apk is API 29; AARs built for API 31+ name framework attrs it lacks (android:lStar).
# Build a tiny "android" package (id 0x01) holding them at their real public ids, and give it
# to aapt as a second -I. Ids from android.R$attr of the android-all jar (javap -constants).
SHIM="$T/aar/framework-shim"; rm -rf "$SHIM"; mkdir -p "$SHIM/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$SHIM/AndroidManifest.xml"
cat > "$SHIM/res/values/attrs.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$SHIM/AndroidManifest.xml" -S "$SHIM/res" -F "$SHIM/shim.apk"
quiet() { grep -v -E 'ResourceType W .*(entry index\(|entry count inconsistent)' || true; }   # expected shim noise

GEN="$T/generated-sources/r"; rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$T/aar/app/res" "${RES_ARGS[@]}" \
  "${ASSETS[@]}" \
  -I "$FRAMEWORK" -I "$SHIM/shim.apk" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_" 2>&1 | quiet

# Robolectric binary-resources config, read from the test class path
CFG="$T/generated-test-resources/robolectric/com/android/tools"; mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
# Compile every R.java straight into target/classes (javadoc stripped first: 95 MB -> 18 MB), so that
# kotlinc and javac see R as classes instead of parsing 41 big sources.
find "$GEN" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*\*.*?\*/}{}gs; s{\n\s*\n}{\n}g'
javac -nowarn -encoding UTF-8 --release 17 -d "$T/classes" $(find "$GEN" -name R.java)

echo "android-res: ${#MAIN_AARS[@]} AARs, ${#PKGS[@]} R packages, $(find "$GEN" -name R.java | wc -l) R.java"
