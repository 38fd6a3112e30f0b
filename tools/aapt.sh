#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied every AAR to target/aar/ (main) and target/aar-test/ (test-only, e.g. androidx.test:monitor).
#  1. puts each AAR's classes.jar (and libs/*.jar) on the class paths: unzipped into
#     target/classes (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor);
#     kotlinc writes to target/kotlin-classes, not to target/classes (see pom.xml);
#  2. makes the AAR res/ readable by aapt1 (a few sed fixes, see FIXES below);
#  3. runs Debian's aapt: the app's R.java -> target/generated-sources/r, binary resources ->
#     target/resources.ap_; then an R subclass per library package (and per extra package given
#     as arguments 2..n), e.g. androidx.appcompat.R;
#  4. writes com/android/tools/test_config.properties for Robolectric into target/test-classes;
#  0. first of all, target/src-main: src/main/java less the files build-excludes.txt (or $EXCLUDES)
#     names (symlinks).
# Usage: aapt.sh <project dir> [extra package that needs an R class]...
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
B=$(cd "${1:-.}" && pwd)
T=$B/target
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -1)
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || {
  echo "aapt.sh: needs Debian packages aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2; exit 1; }

# 0. the compiled sources: src/main/java less the build-excludes.txt list (text after '#' is a reason)
rm -rf "$T/src-main"; mkdir -p "$T"; cp -rs "$B/src/main/java" "$T/src-main"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "${EXCLUDES:-$B/build-excludes.txt}" | while read -r f; do
  if [ -n "$f" ]; then rm -f "$T/src-main/$f"; fi; done

# 1. AARs unzipped (target/aar/X.aar -> target/aar/X/), their classes onto the class paths
#    (META-INF/*.kotlin_module must stay: kotlinc needs them for top-level functions)
mkdir -p "$T/classes" "$T/test-classes"
for a in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}/; rm -rf "$d"; unzip -qo "$a" -d "$d"
  case "$d" in "$T"/aar-test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
done
# androidx.test:monitor's .kotlin_module is too new for Kotlin 1.7 (and no test needs it)
rm -f "$T"/test-classes/META-INF/*.kotlin_module
# as Jetifier does in an app's Gradle build: a support-library AAR (JiaoZiVideoPlayer 7.0.5) names
# android.support.v7.app/view classes, which stand in androidx.appcompat (the same length, in place)
grep -rlZ --include='*.class' -e 'android/support/v7/app/' -e 'android/support/v7/view/' "$T/classes" |
  xargs -0r perl -pi -e 's#android/support/v7/(app|view)/#androidx/appcompat/$1/#g'

# 2. FIXES: aapt1 (Android 10) rejects some aapt2-only forms found in AAR res
#  <id name="x"/>                         -> <item type="id" name="x"/>      (savedstate, lifecycle 2.3)
#  <attr format=".." name="android:x"/>   -> <attr name="android:x"/>         (constraintlayout 2.1+)
#  <dimen name="x">30%</dimen>            -> <item type="dimen" format="fraction" ..> (material 1.5+)
#  "@id/x" forward references in layouts  -> "@+id/x"                          (material 1.5+)
S=() PKGS=()
for d in "$T"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ]; then
    S+=(-S "$d/res")
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  fi
  # an R class for every library that can see resources (non-empty R.txt)
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then PKGS+=("$pkg"); fi
done

# 3. aapt: the app's R.java and resources.ap_ (--max-res-version 30: Debian's framework-res is
#    API 29, so values-v31+ dirs that name newer android resources are left out)
GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
RES=(); [ -d "$B/src/main/res" ] && RES=(-S "$B/src/main/res")
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay --max-res-version 30 \
  -M "$B/src/main/AndroidManifest.xml" "${RES[@]}" "${S[@]}" "${ASSETS[@]}" -I "$FW" \
  -J "$GEN" -F "$T/resources.ap_" 2>&1 | { grep -v '^max res 30, skipping' || true; } >&2
[ "${PIPESTATUS[0]}" = 0 ] || exit 1

#    Library R classes (androidx.appcompat.R, ...; plus packages named on the command line):
#    one resource table, so each is a subclass of the app's R and inherits its fields
#    (the JVM resolves getstatic androidx/appcompat/R$attr.x through the superclass).
APP_R=$GEN/${APP_PKG//.//}/R.java
sed -i 's/public static final class /public static class /' "$APP_R"
TYPES=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
for pkg in "${PKGS[@]}" "${@:2}"; do
  [ "$pkg" = "$APP_PKG" ] && continue
  mkdir -p "$GEN/${pkg//.//}"
  { echo "package $pkg;"
    echo "public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$GEN/${pkg//.//}/R.java"
done

# 4. Robolectric (binary resources mode) finds the app through this file on the test class path
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
