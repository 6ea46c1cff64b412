#!/usr/bin/env bash
# Stops the backend stand-in started by stubs/backend/start.sh: the pid in target/backend/pid, or,
# when that file is gone (mvn clean), the process listening on this checkout's address:443.
set -euo pipefail
cd "$(dirname "$0")/../.."
pidfile=target/backend/pid
if [ -f "$pidfile" ]; then
  pid=$(cat "$pidfile")
else
  pid=$(ss -ltnpH "src $(stubs/backend/addr.sh):443" | sed -n 's/.*pid=\([0-9]*\).*/\1/p' | head -1)
fi
if [ -n "$pid" ] && kill "$pid" 2>/dev/null; then
  for _ in $(seq 1 50); do
    kill -0 "$pid" 2>/dev/null || break
    sleep 0.1
  done
fi
rm -f "$pidfile"
