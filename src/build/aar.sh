#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their
# classes in target/classes (xUtils relocated to com.lidroid.xutils by jarjar), and runs aapt
# over the app's res and the AARs' res to make R and the resource package Robolectric reads.
set -e
cd "$(dirname "$0")/../.."
T=target
mkdir -p $T/classes $T/aar-x $T/generated-sources/r $T/test-classes/com/android/tools
if ! ls $T/aar | cmp -s - $T/aar-x/.done; then
  for a in $T/aar/*.aar; do
    n=$(basename "$a" .aar); d=$T/aar-x/$n
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    jars=$(ls "$d"/classes.jar "$d"/libs/*.jar 2>/dev/null || true)
    case "$n" in
      org.xutils.*)
        printf 'rule org.xutils.* com.lidroid.xutils.xutils.@1\nrule org.xutils.** com.lidroid.xutils.@1\n' > $T/jarjar.rules
        java -cp "$T/jarjar/*" org.pantsbuild.jarjar.Main process $T/jarjar.rules "$d/classes.jar" "$d/relocated.jar"
        jars="$d/relocated.jar";;
    esac
    for j in $jars; do unzip -qo "$j" -d $T/classes -x 'META-INF/*' || [ $? = 11 ]; done
  done
  ls $T/aar > $T/aar-x/.done
fi
# resources: the support AARs and the others' res; androidx's clash with support 28 and are left out
S=""; P="com.bralarix.common:com.example.amap:com.amap.api.navi:com.muzhi.camerasdk"
for d in $T/aar-x/*/; do
  n=$(basename "$d")
  case "$n" in androidx.*) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S="$S -S $d/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && P="$P:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/app.ap_ --extra-packages "$P"
rm -rf $T/generated-sources/r/com/example/jpushdemo $T/generated-sources/r/com/fentaren/android/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.fentaren.android
P
