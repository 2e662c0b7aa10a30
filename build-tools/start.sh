#!/usr/bin/env bash
# The README's start command: builds the app and starts it under Robolectric (jp.co.symetec.teltaria.start.StartApp),
# which prints the launcher screen's texts and writes target/start/screen.txt and target/start/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
# The web API stand-in (stubs/webapi) on a free loopback port; the app reads its address from TELTARIA_BASE_URL.
mkdir -p target/start
java stubs/webapi/WebApiStub.java 0 > target/start/webapi.log 2>&1 &
stub=$!
# The beacon SDK's server stand-in (stubs/beaconapi); the SDK reads its address from TELTARIA_BEACON_BASE_URL.
java stubs/beaconapi/BeaconSdkStub.java 0 > target/start/beaconapi.log 2>&1 &
beaconstub=$!
trap 'kill $stub $beaconstub 2>/dev/null || true' EXIT
for _ in $(seq 100); do grep -q '^listening' target/start/webapi.log && grep -q '^listening' target/start/beaconapi.log && break; sleep 0.2; done
export TELTARIA_BASE_URL="http://127.0.0.1:$(sed -n 's/^listening //p' target/start/webapi.log)/"
export TELTARIA_BEACON_BASE_URL="http://127.0.0.1:$(sed -n 's/^listening //p' target/start/beaconapi.log)"
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false -Dsurefire.useFile=false
