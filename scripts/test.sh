#!/usr/bin/env bash
# Builds the app and runs its Robolectric tests, with the backend stand-in (stubs/backend) running.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ -f stubs/backend/start.sh ]; then
  bash stubs/backend/start.sh
  trap 'bash stubs/backend/stop.sh' EXIT
fi
mvn -B test "$@"
