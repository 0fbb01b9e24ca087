#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that Maven resolved (lists written by
# maven-dependency-plugin), compiles the app's resources with Debian's aapt into R.java and
# target/app.ap_, and writes the config that tells Robolectric where the app's manifest and
# resources are.
set -e
cd "$(dirname "$0")"
top=$(pwd)
aars=target/aars
rm -rf $aars
mkdir -p $aars target/classes target/test-classes/com/android/tools target/generated-sources/r
res=()
pkgs=()

# $1: the AAR list, $2: where the classes go
unpack() {
    for aar in $(tr ':' ' ' < "$1"); do
        dir=$aars/$(basename "$aar" .aar)
        [ -d "$dir" ] && continue
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        [ -f "$dir/classes.jar" ] && (cd "$2" && jar xf "$top/$dir/classes.jar")
        if [ "$2" = target/classes ]; then
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
            if [ -d "$dir/res" ]; then
                # aapt 1 does not read <id name="x"/>
                find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
                res+=(-S "$dir/res")
            fi
        fi
    done
}
unpack target/aars-runtime.txt target/classes
unpack target/aars-test.txt target/test-classes

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/generated-sources/r -F target/app.ap_

cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/app.ap_
android_custom_package=com.evdavik.runes
EOF
