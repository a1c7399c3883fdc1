#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied to target/aar on the class paths (androidx.test ones on
# the test path only) and links the app's resources with theirs through Debian's aapt: target/resources.ap_
# for Robolectric, and the libraries' R classes in target/classes. The tracked R.java of the app is kept.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
gen=$target/generated-r
rm -rf "$target/aar-unpacked" "$gen"
mkdir -p "$target/classes" "$target/test-classes" "$gen"
res=()
packages=()
for aar in "$target"/aar/*.aar; do
    dir=$target/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    case $(basename "$aar") in
        androidx.test.*) out=$target/test-classes ;;
        *) out=$target/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ "$out" = "$target/classes" ] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
        # aapt v1 reads no <id name="x"/> of aapt2.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$target/resources.ap_"
rm "$gen/com/DrasaTec/ZONE/R.java"
javac -nowarn -d "$target/classes" $(find "$gen" -name R.java)
