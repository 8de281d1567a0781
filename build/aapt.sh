#!/usr/bin/env bash
# Unpacks the AAR dependencies, links the resources with Debian's aapt, writes R for the app and
# for every library package, and puts the AAR classes and Robolectric's test config in place.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'; done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    [ -d "$dir/res" ] || continue
    rm -rf "$dir"/res/*-v3?
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
        s/<id name=/<item type="id" name=/g;
        s/<attr format="[^"]*" name="android:/<attr name="android:/g;
        s/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;'
    find "$dir/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's/="\@id\//="\@+id\//g'
    res_args+=(-S "$dir/res")
done

# the asset databases, made from the SQL kept in src/main/sql
mkdir -p "$target/assets/databases"
for db in hamileapp hamileapp_new; do
    rm -f "$target/assets/databases/$db.db"
    cat "$base/src/main/sql/gun.sql" "$base/src/main/sql/$db.sql" | sqlite3 "$target/assets/databases/$db.db"
done

rm -rf "$gen"/*
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$target/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_"

app_r=$gen/org/telvorio/hamile/R.java
sed -i 's/public static final class/public static class/' "$app_r"
inner=$(sed -n 's/.*public static class \([a-z]*\) .*/\1/p' "$app_r")
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
    [ "$pkg" = org.telvorio.hamile ] && continue
    mkdir -p "$gen/${pkg//.//}"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for c in $inner; do echo "    public static final class $c extends org.telvorio.hamile.R.$c {}"; done
        echo "}"
    } > "$gen/${pkg//.//}/R.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=org.telvorio.hamile
PROPS
