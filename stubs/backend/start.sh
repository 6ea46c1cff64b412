#!/usr/bin/env bash
# Starts the backend stand-in (stubs/backend) in the background for the app's tests and runs:
# builds it if needed, writes target/backend/{hosts,truststore.p12,cert.pem,pid,server.log},
# and waits until it answers. Stop it with stubs/backend/stop.sh.
# It listens on port 443 of the loopback address printed by stubs/backend/addr.sh.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/backend
jar=stubs/backend/target/backend-stub-1.jar
mkdir -p "$out"
if [ -f "$out/pid" ] && kill -0 "$(cat "$out/pid")" 2>/dev/null; then
  echo "backend stand-in already running (pid $(cat "$out/pid"))"
  exit 0
fi
stubs/backend/stop.sh # one left running without its pid file (after mvn clean)
if [ ! -f "$jar" ] || [ -n "$(find stubs/backend/src stubs/backend/pom.xml -newer "$jar")" ]; then
  mvn -B -q -Dstyle.color=never -f stubs/backend/pom.xml package
fi
addr=$(stubs/backend/addr.sh)
rm -f "$out/cert.pem"
java -Xmx128m --add-opens jdk.httpserver/sun.net.httpserver=ALL-UNNAMED \
  -cp "$jar:stubs/backend/target/lib/*" backend.BackendStub "$out" stubs/backend/seed.json "$addr" \
  >"$out/server.log" 2>&1 &
echo $! >"$out/pid"
for _ in $(seq 1 120); do
  if [ -f "$out/cert.pem" ] && curl -sf -o /dev/null --cacert "$out/cert.pem" \
      --resolve "workshop.gateway.example:443:$addr" https://workshop.gateway.example/api/system-status; then
    echo "backend stand-in up on $addr:443 (pid $(cat "$out/pid"), log $out/server.log)"
    exit 0
  fi
  if ! kill -0 "$(cat "$out/pid")" 2>/dev/null; then
    cat "$out/server.log" >&2
    rm -f "$out/pid"
    echo "backend stand-in failed to start" >&2
    exit 1
  fi
  sleep 0.5
done
echo "backend stand-in did not answer in time; see $out/server.log" >&2
exit 1
