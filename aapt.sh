#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aars, puts
# their classes on the class path, makes R for the app and for every library package that has resources
# with Debian's aapt, and packages the resources for Robolectric; makes the server stand-in's TLS key for the host
# names in stubs/hosts (target/stand-in.p12, which the tests also trust).
set -e
cd "$(dirname "$0")"
t=$PWD/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for aar in $(find "$t/aars" -name '*.aar' | sort); do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && (cd "$t/classes" && unzip -qo "$dir/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
    [ -d "$dir/res" ] && res+=(-S "$dir/res") && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.selvebex.ylm
PROPS
[ -f "$t/stand-in.p12" ] || keytool -genkeypair -keystore "$t/stand-in.p12" -storetype PKCS12 -storepass stand-in \
    -alias stand-in -keyalg RSA -validity 3650 -dname CN=stand-in \
    -ext "SAN=$(awk '!/^#/ {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/hosts)"
