#!/usr/bin/env bash
# Compile Android resources with Debian's aapt (v1):
#  - R.java for the app package (all symbols) and, from each AAR R.txt, a trimmed R.java per library package
#  - resources.ap_ (binary resources + compiled manifest) for Robolectric
#  - com/android/tools/test_config.properties (what AGP would write) for Robolectric's binary-resources mode
set -euo pipefail
app=$1; out=$2; pkg=$3; fw=$4; shift 4   # remaining args: directories holding unpacked AARs
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install -y android-framework-res" >&2; exit 1; }

gen=$out/generated-sources/r
assets=$out/merged-assets
staged=$out/aar-res
rm -rf "$gen" "$assets" "$staged"; mkdir -p "$gen" "$assets" "$staged"

# Stage a copy of a res dir and rewrite what aapt v1 rejects but aapt2 accepts:
#  values*/: <id name="x"/>                  -> <item type="id" name="x"/>
#            <attr format="f" name="android:x"/> (in declare-styleable) -> <attr name="android:x"/>
#  other XML: forward references ="@id/x"    -> ="@+id/x"
stage() {
  local src=$1 dst=$2
  cp -r "$src" "$dst"
  find "$dst" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name=#<item type="id" name=#g' \
    -e 's#(<attr )format="[^"]*" (name="android:[^"]*")#\1\2#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
  find "$dst" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
}

stage "$app/src/main/res" "$staged/_app"
res_args=(-S "$staged/_app")            # app first: first -S wins
declare -A pkg_rtxt=()   # library package -> its R.txt file(s)
for aars in "$@"; do
  for d in "$aars"/*/; do
    if [ -d "$d/res" ]; then
      stage "$d/res" "$staged/$(basename "$d")"
      res_args+=(-S "$staged/$(basename "$d")")
    fi
    [ -d "$d/assets" ] && cp -rn "$d/assets/." "$assets/"
    if [ -s "$d/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ "$p" != "$pkg" ] && pkg_rtxt[$p]="${pkg_rtxt[$p]:-} $d/R.txt"
    fi
  done
done
[ -d "$app/src/main/assets" ] && cp -r "$app/src/main/assets/." "$assets/"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$app/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -A "$assets" \
  -I "$fw" \
  -J "$gen" \
  --custom-package "$pkg" \
  --output-text-symbols "$out" \
  -F "$out/resources.ap_"

# Library R classes (AARs ship none): like AGP, each library package gets only the symbols named in its
# own R.txt, with the final values from the app's R.txt. (aapt --extra-packages would give every package
# the full symbol table: ~80 MB of R.java for this app, +25 s of kapt/javac time.)
for p in "${!pkg_rtxt[@]}"; do
  dir=$gen/${p//.//}; mkdir -p "$dir"
  # shellcheck disable=SC2086
  cat ${pkg_rtxt[$p]} | awk -v pkg="$p" '
    NR==FNR { want[$2" "$3]=1; next }
    ($2" "$3) in want {
      t=$2; n=$3
      if ($1=="int[]") { v=$0; sub(/^[^{]*/, "", v); line="    public static final int[] " n " = " v ";" }
      else line="    public static final int " n " = " $4 ";"
      body[t]=body[t] "  " line "\n"; types[t]=1
    }
    END {
      printf "/* generated from R.txt */\npackage %s;\n\npublic final class R {\n", pkg
      for (t in types) printf "  public static final class %s {\n%s  }\n", t, body[t]
      print "}"
    }' - "$out/R.txt" > "$dir/R.java"
done

tc=$out/generated-test-resources/com/android/tools
mkdir -p "$tc"
cat > "$tc/test_config.properties" <<PROPS
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
echo "aapt: $(find "$gen" -name R.java | wc -l) R.java files, $(stat -c %s "$out/resources.ap_") bytes resources.ap_"
