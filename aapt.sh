#!/bin/bash
# Makes R and target/resources.ap_ from src/main/res and the aars' res with Debian's aapt; called by the pom.
set -e
mkdir -p src/main/assets target/generated-sources/r target/test-classes/com/android/tools target/classes target/aar-res
S="-S src/main/res"; PK="com.ixvadex.weather.clock.library:com.ixvadex.widgetdesigncommonlibrary2017:com.ixvadex.mobilerisecommonlibrary2"
for a in target/aar/*.aar; do
  n=$(basename $a .aar)
  unzip -q -o -p $a classes.jar > target/aar/cls.jar && unzip -q -o target/aar/cls.jar -d target/classes
  if unzip -l $a | grep -q ' res/'; then
    rm -rf target/aar-res/$n; mkdir -p target/aar-res/$n; unzip -q -o $a 'res/*' -d target/aar-res/$n
    grep -rl '<id ' target/aar-res/$n/res | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    S="$S -S target/aar-res/$n/res"
  fi
  p=$(unzip -p $a AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2); PK="$PK:$p"
done
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml $S -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay --extra-packages $PK -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.ixvadex.weather.clock.free\n' $PWD/target/resources.ap_ $PWD/src/main/AndroidManifest.xml $PWD/src/main/assets > target/test-classes/com/android/tools/test_config.properties
