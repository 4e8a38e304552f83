#!/usr/bin/env bash
# The start: builds, then runs the server replacement and the app under Robolectric (host/host/Start.java).
# Commands on standard input (README, "Start"): tap, hold, touch, swipe, scroll, type, back, link, push, restart, picture, wait, shot, quit.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${BUILD_DIR:-$base/target}
mvn -B -q -f "$base/pom.xml" -Dbuild.dir="$target" test-compile dependency:build-classpath \
  -Dmdep.outputFile="$target/start.classpath" >&2 </dev/null
cd "$base"
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djava.library.path="$target/native" \
  -Dwotv.server.port="${WOTV_SERVER_PORT:-8090}" \
  -cp "$target/test-classes:$target/classes:$(cat "$target/start.classpath")" host.Start
