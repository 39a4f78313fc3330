#!/bin/sh
# Puts the classes of the Android libraries (AARs, which Maven leaves off the class path) into
# target/classes, and compiles their resources with the app's through aapt, giving R and res.ap_.
set -e
t=target/aar
# Classes from an earlier build would hide from kapt what it must generate again
rm -rf target/classes
mkdir -p $t/res target/generated-sources/r target/classes
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>a</groupId><artifactId>a</artifactId><version>1</version><dependencies>'
  while IFS=: read g a v; do echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"; done < build/aars.txt
  echo '</dependencies></project>'; } > $t/pom.xml
mvn -q -B -f $t/pom.xml dependency:copy-dependencies -DoutputDirectory=lib
S=""; P=""
for f in $t/lib/*.aar; do
  d=$t/$(basename $f .aar); mkdir -p $d; unzip -qo $f -d $d
  unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
# aapt reads the older resource syntax: ids as items, and no attribute newer than its framework
find $t -path '*/res/values*' -name '*.xml' -exec sed -i -e 's#<id name=\("[^"]*"\) */>#<item type="id" name=\1/>#g' -e '/android:lStar/d' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S --extra-packages "${P#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/res.ap_
