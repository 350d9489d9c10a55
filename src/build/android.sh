#!/usr/bin/env bash
# Run by the Maven build (generate-sources), from the project folder, with the JDK's home as $1.
# Unpacks the AARs that the dependency plugin copied to target/aar, puts their classes on the class
# paths, makes R and the resource apk with aapt, and builds native-lib with g++.
set -euo pipefail
java_home=$1
t=target
rm -rf "$t/aar/unpacked" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/native"

res=() packages=()
for scope in main test; do
    classes=$t/classes
    [ "$scope" = test ] && classes=$t/test-classes
    for aar in "$t/aar/$scope"/*.aar; do
        dir=$t/aar/unpacked/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
        if [ "$scope" = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"

g++ -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$t/native/libnative-lib.so" src/main/cpp/native-lib.cpp
