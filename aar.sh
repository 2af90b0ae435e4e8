#!/bin/bash
# Unpacks the AAR dependencies (classes into the classes folder, res/ for aapt), then runs Debian's aapt:
# R.java for the app and each library package, and the resource apk that Robolectric reads.
set -e
t=${1:-target}; mkdir -p $t; t=$(cd $t && pwd); rm -rf $t/aar-x; mkdir -p $t/aar-x $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(); pk=()
# Jetifier, as the original build had it: rewrite libraries built on the old support library to AndroidX (AndroidX's own stay as they are)
ja=(); for a in $t/aar/*.aar; do unzip -p $a AndroidManifest.xml | grep -q 'package="androidx\.' || ja+=($a); done
cat > $t/Jetify.java <<'J'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
import java.io.File;
import java.util.Collections;
public class Jetify { public static void main(String[] a) {
  Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null);
  for (String s : a) { File in = new File(s), out = new File(s + ".jx");
    p.transform2(Collections.singleton(new FileMapping(in, out)), false, true); // skips libraries already on AndroidX
    if (out.exists() && out.renameTo(in)) System.out.println("jetified " + in.getName()); } } }
J
java -cp "$t/jetifier/*" $t/Jetify.java "${ja[@]}"
for a in $t/aar/*.aar $t/aar/*.apklib; do
  [ -f $a ] || continue; n=$(basename ${a%.*}); d=$t/aar-x/$n; mkdir -p $d; unzip -qo $a -d $d
  [ -d $d/src ] && cp -r $d/src/. $t/generated-sources/r/  # an apklib ships its library's sources
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*' 2>/dev/null
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*' 2>/dev/null; done
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then res+=(-S $d/res); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)); fi
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r ${extra:+--extra-packages $extra} -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dradaren.pro
android_merged_assets=$PWD/src/main/assets
P
