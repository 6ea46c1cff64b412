#!/usr/bin/env bash
# Starts the app under Robolectric (its host here): the manifest's launcher activity with the real BaseApp,
# following the start path; prints each activity that shows and saves its screen under target/screens.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ -f stubs/backend/start.sh ]; then
  bash stubs/backend/start.sh
  trap 'bash stubs/backend/stop.sh' EXIT
fi
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
