#!/usr/bin/env bash
# Run by Maven (pom.xml) before compiling: unpacks every AAR that Maven copied to target/aars (its
# classes into the app's or, for test-scope AARs, the tests' classes), then has aapt make R and the
# resources apk from the app's res and the AARs' res.
set -e
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r
res=; pkgs=
for a in target/aars/*/*.aar; do
  d=target/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  out=target/classes
  case $a in */test/*) out=target/test-classes;; esac
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*'
  [ $out = target/classes ] || continue
  [ ! -d "$d/res" ] || res="$res -S $d/res"
  # AAR classes use their own package's R, so aapt writes one for each AAR with resources.
  [ ! -s "$d/R.txt" ] || pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "${pkgs#:}"
