#!/usr/bin/env bash
# The start command: starts the update-server stand-in (stubs/updateserver) on this machine, then
# runs MyApplication and the launcher StartActivity under Robolectric until the home screen shows.
# It prints the text of the home screen and saves target/home-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${UPDATE_SERVER_PORT:-8642}
mvn -q -B test-compile
java -cp target/classes updateserver.UpdateServer "$PORT" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
mvn -q -B surefire:test -Dtest=StartApp -Dupdate.server.url="http://localhost:$PORT/api/app_update"
