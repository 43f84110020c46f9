#!/usr/bin/env bash
# Unpacks each AAR that Maven copied into target/aar, puts its classes on the class path (target/classes)
# and runs Debian's aapt over the app's and the libraries' resources: R.java for each package and the resource apk.
set -euo pipefail
base=$1; target=$2; aar=$target/aar
mkdir -p "$target/classes" "$target/generated-sources/r"
# the app's resources first, then each library before the libraries it depends on
order="material appcompat appcompat-resources firebase-messaging play-services-base play-services-basement
 preference recyclerview viewpager2 swiperefreshlayout coordinatorlayout cardview fragment activity
 transition drawerlayout customview vectordrawable-animated vectordrawable core"
for f in "$aar"/*.aar; do
  name=$(basename "$f" .aar); dir=$aar/$name
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$f" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$target/classes" -x 'META-INF/*'; done
done
res=(-S "$base/src/main/res"); pkgs=()
add() { local dir=$aar/$1; [ -d "$dir/res" ] || return 0
  for s in "${res[@]}"; do [ "$s" = "$dir/res" ] && return 0; done
  res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"); }
for n in $order; do add "$n"; done
for f in "$aar"/*.aar; do add "$(basename "$f" .aar)"; done
unzip -qo "$target/test-aar/monitor.aar" classes.jar -d "$target/test-aar"
extra=$(IFS=:; echo "${pkgs[*]}:com.google.android.gms.common")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" -A "$base/src/main/assets" "${res[@]}" --extra-packages "$extra"
