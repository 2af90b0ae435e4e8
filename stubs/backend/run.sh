#!/bin/bash
# Stands in for the app's REST backend: compiles and starts stubs/backend on 127.0.0.1:${BACKEND_PORT:-8089}.
# Settings: BACKEND_PORT, TOKEN_TTL_SECONDS (default 16200), BACKEND_SEED (default seed.json here).
set -e
dir=$(cd "$(dirname "$0")" && pwd)
gson=$(ls ~/.m2/repository/com/google/code/gson/gson/2.8.6/gson-2.8.6.jar 2>/dev/null || ls ~/.m2/repository/com/google/code/gson/gson/*/gson-*.jar | grep -v sources | tail -1)
out=${BACKEND_BUILD:-${TMPDIR:-/tmp}/glassy-backend-classes}
if [ ! -f "$out/Routes.class" ] || [ -n "$(find "$dir" -name '*.java' -newer "$out/Routes.class")" ]; then
  mkdir -p "$out" && javac -nowarn -encoding UTF-8 -cp "$gson" -d "$out" "$dir"/*.java
fi
exec java -cp "$out:$gson" -DseedDir="$dir" Backend
