#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that Maven copied into target/aar on
# the class path, makes R with Debian's aapt, tells Robolectric where the packed resources are, and
# prepares the setting that points the app's hosts at the cloud stand-in on this machine.
set -euo pipefail
pass="$1"
t=$(pwd)/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar/x"

res=(-S src/main/res)
packages=()
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    scope=$(basename "$(dirname "$aar")")
    [ "$scope" = test ] && [ -e "$t/aar/main/$name.aar" ] && continue
    x="$t/aar/x/$name"
    if [ ! -d "$x" ]; then
        mkdir -p "$x"
        (cd "$x" && jar xf "$aar")
        out="$t/classes"; [ "$scope" = test ] && out="$t/test-aar" && mkdir -p "$out"
        for j in "$x"/classes.jar "$x"/libs/*.jar; do
            [ -e "$j" ] && (cd "$out" && jar xf "$j")
        done
        rm -rf "$out/META-INF"
    fi
    [ "$scope" = main ] || continue
    [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] && res+=(-S "$x/res")
    if [ -s "$x/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.zenvivio.electric
EOF

# The app's hosts resolve to this machine, where the cloud stand-in answers with a certificate the
# test JVM trusts.
echo "127.0.0.1 cloud.example cloud.vendor.example" > "$t/hosts"
if [ ! -e "$t/trust.p12" ]; then
    keytool -genkeypair -alias cloud -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -keystore "$t/cloud.p12" -storepass "$pass" -dname CN=cloud.example \
        -ext SAN=dns:cloud.example,dns:cloud.vendor.example
    keytool -exportcert -alias cloud -keystore "$t/cloud.p12" -storepass "$pass" -file "$t/cloud.cer"
    keytool -importcert -noprompt -alias cloud -file "$t/cloud.cer" -storetype PKCS12 \
        -keystore "$t/trust.p12" -storepass "$pass"
fi
# The stand-in works on a copy of its seed data, which tests may edit.
rm -rf "$t/cloud-data" "$t/sms-outbox.txt"
cp -r stubs/server/data "$t/cloud-data"
