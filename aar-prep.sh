#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied the AARs to target/aar/{main,test}.
# 1. unzip each AAR's classes.jar (and libs/*.jar) into target/classes (main) or target/test-classes (test),
#    so kotlinc and surefire see them without any class-path tricks;
# 2. aapt (Debian package `aapt`): compile app + library resources into target/resources.ap_ (read by
#    Robolectric via test_config.properties) and generate R.java for the app and every library package;
# 3. javac the libraries' R classes into target/classes (the app's own R.java in src/main/java is kept).
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
stamp=$T/aar/prep.stamp
if [ -f $stamp ] && [ -z "$(find pom.xml aar-prep.sh src/main/AndroidManifest.xml src/main/res -newer $stamp | head -1)" ]; then
  exit 0  # up to date (use `rm -rf target` after changing versions)
fi
rm -rf $T/aar/x $T/generated-sources/r
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p $out
  for aar in $T/aar/$scope/*.aar; do
    d=$T/aar/x/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $out
    done
  done
done
# aapt (v1) does not know aapt2's <id name="x"/> shorthand
find $T/aar/x -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
# attrs newer than Debian's framework-res (API 29), e.g. core's <attr name="android:lStar"/> in a styleable:
# make them app-local attrs; the R.styleable index field keeps its name (..._android_lStar)
aapt dump resources "$FW" | grep -oE 'android:attr/[A-Za-z0-9_]+' | sed 's#.*/##' | sort -u > $T/aar/fw-attrs.txt
for a in $(grep -rhoE '"android:[A-Za-z0-9_]+"' $T/aar/x/*/res/values* | tr -d '"' | sed 's/android://' | sort -u | comm -23 - $T/aar/fw-attrs.txt); do
  grep -rlF "\"android:$a\"" $T/aar/x/*/res/values* | xargs sed -i "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\" format=\"float|integer|reference\"/>#g"
done
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/x/*/AndroidManifest.xml | sort -u | paste -sd:)
res=()
for r in $T/aar/x/*/res; do [ -d "$r" ] && res+=(-S "$r"); done
mkdir -p $T/generated-sources/r
# Debian's framework-res (API 29) lacks android:dataExtractionRules (API 31): aapt gets the manifest without it
sed '/android:dataExtractionRules/d' src/main/AndroidManifest.xml > $T/aar/AndroidManifest.xml
aapt package -f -m --auto-add-overlay --min-sdk-version 23 --target-sdk-version 35 \
  -M $T/aar/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$FW" \
  --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/resources.ap_
rm -rf $T/generated-sources/r/com/ixretor
javac -nowarn -d $T/classes $(find $T/generated-sources/r -name '*.java')
touch $stamp
