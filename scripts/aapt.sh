#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class path and makes R and the resource package with aapt.
set -euo pipefail
T=target
mkdir -p $T/classes $T/generated-sources/r
res=() pkgs=()
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf ../$(basename "$aar"))
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd $T/classes && jar xf "../../$j")
    done
    rm -rf $T/classes/META-INF
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}:com.fenvaza.mill:com.daldetec.loan:com.easemob.easeui")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ --extra-packages "$extra"
