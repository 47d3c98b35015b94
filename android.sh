#!/usr/bin/env bash
# Android's part of the build, run by Maven (pom.xml): unpacks the aars copied to target/aars and
# target/test-aars, makes R classes and a resource apk with aapt, and writes Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar" "$T/merged" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/merged/assets" "$T/merged/ids/values" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

res=() others=()
for a in "$T"/test-aars/*.aar; do
  name=$(basename "$a" .aar); d=$T/aar/$name
  unzip -qo "$a" -d "$d"
  out=$T/classes; [ -f "$T/aars/$name.aar" ] || out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/merged/assets/"
  if [ -d "$d/res" ]; then
    # aapt v1 reads neither <id name=".."/> nor a format on android: attrs
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    case $name in material-*) res=(-S "$d/res" "${res[@]}") ;; appcompat-1*) res+=(-S "$d/res") ;; *) others+=(-S "$d/res") ;; esac
  fi
done
cp -r src/main/assets/. "$T/merged/assets/"

# layouts use @id/x before their @+id/x: declare every id up front
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$T"/aar/*/res | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > "$T/merged/ids/values/ids.xml"

aapt package -f -m -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" "${others[@]}" -S "$T/merged/ids" -A "$T/merged/assets" --auto-add-overlay -0 pdf \
  -J "$T/generated-sources/r" --output-text-symbols "$T/merged" -F "$T/merged/resources.ap_"

# each aar's code reads an R of its own package: its own symbols, with the merged ids
for d in "$T"/aar/*; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  mkdir -p "$T/generated-sources/r/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; typ[$2 " " $3] = $1; next }
    ($2 " " $3) in val { k = $2 " " $3; body[$2] = body[$2] "    public static final " typ[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"; for (t in body) print "  public static final class " t " {\n" body[t] "  }"; print "}" }
  ' "$T/merged/R.txt" "$d/R.txt" > "$T/generated-sources/r/${pkg//.//}/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/merged/resources.ap_
android_custom_package=com.galbemex.csoapp
EOF
