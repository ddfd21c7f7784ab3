#!/bin/sh
# Unpacks the AARs that Maven copied: their classes go on the class path, their resources beside the app's,
# and aapt makes R (target/r) and the resource APK (target/res.apk) that Robolectric loads.
set -e
mkdir -p target/aar target/r target/classes
S= P=
for a in target/dependency/*.aar; do
    d=target/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d target/classes
    mkdir -p "$d/res"
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay --extra-packages "${P#:}" -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $S -A src/main/assets \
    -J target/r -F target/res.apk
