#!/usr/bin/env bash
# Stops the backend stand-in started by stubs/backend/start.sh (the pid in target/backend/pid).
set -euo pipefail
cd "$(dirname "$0")/../.."
pidfile=target/backend/pid
[ -f "$pidfile" ] || exit 0
pid=$(cat "$pidfile")
if kill "$pid" 2>/dev/null; then
  for _ in $(seq 1 50); do
    kill -0 "$pid" 2>/dev/null || break
    sleep 0.1
  done
fi
rm -f "$pidfile"
