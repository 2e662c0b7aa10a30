#!/usr/bin/env bash
# The README's start command: builds the app and starts it under Robolectric (jp.co.symetec.teltaria.start.StartApp),
# which prints the launcher screen's texts and writes target/start/screen.txt and target/start/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false -Dsurefire.useFile=false
