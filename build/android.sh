#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied (classes into target/classes or
# target/test-classes) and compiles the app's resources with the libraries' by Debian's aapt,
# writing R for the app and each library package, and the .ap_ that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
t=target
res=""
packages=""
for scope in main test; do
    out=$t/classes
    [ $scope = test ] && out=$t/test-classes
    mkdir -p $out
    for aar in $t/aars/$scope/*.aar; do
        [ -f "$aar" ] || continue
        dir=$t/aar/$scope/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
        [ $scope = main ] || continue
        [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res="$res -S $dir/res"
        if [ -s "$dir/R.txt" ]; then
            package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
            packages="${packages:+$packages:}$package"
        fi
    done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/app.ap_
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_custom_package=com.dradazo.romanclocklivewallpaper\n' \
    "$(pwd)/$t/app.ap_" > $t/test-classes/com/android/tools/test_config.properties
